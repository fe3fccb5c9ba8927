/*
 * Plug-in module whose empty configure() registers nothing with the injector.
 */
package org.zennoren.plugins.searchfilters;

import org.graylog2.plugin.PluginModule;

public class SearchFiltersModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
