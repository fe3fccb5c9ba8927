/*
 * Plug-in module whose configure() adds no bindings to the injector.
 */
package org.zennoren.plugins.enterprise;

import org.graylog2.plugin.PluginModule;

public class ParameterSubstitutionModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
