/*
 * Plug-in module for events. Its configure() adds no bindings.
 */
package org.zennoren.plugins.events;

import org.graylog2.plugin.PluginModule;

public class EnterpriseEventsModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
