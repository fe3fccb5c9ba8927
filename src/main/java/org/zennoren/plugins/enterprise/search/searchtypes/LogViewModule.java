/*
 * Plug-in module whose configure() is empty, so it binds nothing.
 */
package org.zennoren.plugins.enterprise.search.searchtypes;

import org.graylog2.plugin.PluginModule;

public class LogViewModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
