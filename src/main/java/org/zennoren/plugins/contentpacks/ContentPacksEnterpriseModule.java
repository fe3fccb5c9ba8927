/*
 * A Guice plugin module whose configure step binds nothing at all.
 */
package org.zennoren.plugins.contentpacks;

import org.graylog2.plugin.PluginModule;

public class ContentPacksEnterpriseModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
