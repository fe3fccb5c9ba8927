/*
 * A Guice plugin module; configure leaves the injector without new bindings.
 */
package org.zennoren.plugins.customization;

import org.graylog2.plugin.PluginModule;

public class CustomizationModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
