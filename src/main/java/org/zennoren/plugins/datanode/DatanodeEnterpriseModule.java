/*
 * A Guice plugin module whose configure step registers no bindings.
 */
package org.zennoren.plugins.datanode;

import org.graylog2.plugin.PluginModule;

public class DatanodeEnterpriseModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
