/*
 * Plug-in module. Its empty configure() registers nothing with the injector.
 */
package org.zennoren.plugins.enterprise;

import org.graylog2.plugin.PluginModule;

public class SearchAuditModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
