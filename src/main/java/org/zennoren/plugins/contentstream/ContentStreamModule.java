/*
 * A Guice plugin module; its configure step registers no bindings.
 */
package org.zennoren.plugins.contentstream;

import org.graylog2.plugin.PluginModule;

public class ContentStreamModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
