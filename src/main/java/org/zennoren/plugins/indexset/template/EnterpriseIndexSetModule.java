/*
 * Guice plugin module that adds EnterpriseLicenseRequirement to the multibound set of index set
 * template requirements. Code that injects that set receives it alongside every other module's
 * contributions.
 */
package org.zennoren.plugins.indexset.template;

import com.google.inject.multibindings.Multibinder;

import org.graylog2.indexer.indexset.template.requirement.IndexSetTemplateRequirement;
import org.graylog2.plugin.PluginModule;

public class EnterpriseIndexSetModule extends PluginModule {
    @Override
    protected void configure() {
        Multibinder<IndexSetTemplateRequirement> requirements = Multibinder.newSetBinder(binder(), IndexSetTemplateRequirement.class);
        requirements.addBinding().to(EnterpriseLicenseRequirement.class);
    }
}
