/*
 * Plug-in module whose configure() is empty, so it adds no bindings.
 */
package org.zennoren.plugins.illuminate;

import org.graylog2.plugin.PluginModule;

public class IlluminateHubModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
