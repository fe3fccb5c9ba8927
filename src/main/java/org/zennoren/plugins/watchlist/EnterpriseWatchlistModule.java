/*
 * Watchlist plugin module; its configure method binds nothing.
 */
package org.zennoren.plugins.watchlist;

import org.graylog2.plugin.PluginModule;

public class EnterpriseWatchlistModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
