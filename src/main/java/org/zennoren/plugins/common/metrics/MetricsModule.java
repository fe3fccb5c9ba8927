/*
 * A Guice plugin module; configure adds no bindings to the injector.
 */
package org.zennoren.plugins.common.metrics;

import org.graylog2.plugin.PluginModule;

public class MetricsModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
