/*
 * Plugin module whose configure method adds no bindings to the injector.
 */
package org.zennoren.plugins.securityapp.sigma;

import org.graylog2.plugin.PluginModule;

public class SigmaModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
