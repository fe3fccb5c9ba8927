/*
 * Guice plugin module for investigations that keeps the FeatureFlags it is given, while its
 * configure method adds no bindings.
 */
package org.zennoren.plugins.securityapp.investigations;

import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.PluginModule;

public class InvestigationsModule extends PluginModule {
    private final FeatureFlags featureFlags;

    public InvestigationsModule(FeatureFlags featureFlags) {
        this.featureFlags = featureFlags;
    }

    @Override
    protected void configure() {
    }
}
