/*
 * Telemetry plugin module that contributes no bindings; configure is empty.
 */
package org.zennoren.plugins.telemetry;

import org.graylog2.plugin.PluginModule;

public class TelemetryEnterpriseModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
