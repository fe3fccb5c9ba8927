/*
 * A Guice plugin module whose configure step registers no bindings.
 */
package org.zennoren.plugins.contentui;

import org.graylog2.plugin.PluginModule;

public class EnterpriseContentUiModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
