/*
 * Plug-in module whose empty configure() registers nothing with the injector.
 */
package org.zennoren.plugins.securityapp.anomaly;

import org.graylog2.plugin.PluginModule;

public class AnomalyDetectionModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
