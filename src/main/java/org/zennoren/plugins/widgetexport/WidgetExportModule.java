/*
 * Widget export plugin module with an empty configure, so nothing is bound.
 */
package org.zennoren.plugins.widgetexport;

import org.graylog2.plugin.PluginModule;

public class WidgetExportModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
