/*
 * Plug-in module for lookups. Its empty configure() binds nothing.
 */
package org.zennoren.plugins.lookup;

import org.graylog2.plugin.PluginModule;

public class EnterpriseLookupModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
