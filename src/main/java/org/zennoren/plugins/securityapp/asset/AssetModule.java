/*
 * Plug-in module for assets. Its configure() is empty, so it binds nothing.
 */
package org.zennoren.plugins.securityapp.asset;

import org.graylog2.plugin.PluginModule;

public class AssetModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
