/*
 * Plug-in module given the server's FeatureFlags and holding them in a field. Its configure() adds
 * no bindings.
 */
package org.zennoren.plugins.securityapp;

import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.PluginModule;

public class SecurityAppModule extends PluginModule {
    private final FeatureFlags featureFlags;

    public SecurityAppModule(FeatureFlags featureFlags) {
        this.featureFlags = featureFlags;
    }

    @Override
    protected void configure() {
    }
}
