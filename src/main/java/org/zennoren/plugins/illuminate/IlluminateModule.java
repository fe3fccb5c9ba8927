/*
 * Plug-in module given the server's FeatureFlags when constructed and holding them in a field. Its
 * configure() registers nothing.
 */
package org.zennoren.plugins.illuminate;

import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.PluginModule;

public class IlluminateModule extends PluginModule {
    private final FeatureFlags featureFlags;

    public IlluminateModule(FeatureFlags featureFlags) {
        this.featureFlags = featureFlags;
    }

    @Override
    protected void configure() {
    }
}
