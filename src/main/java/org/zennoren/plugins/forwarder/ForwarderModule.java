/*
 * Plug-in module built with the server Configuration, which it keeps in a field. Its configure()
 * adds no bindings.
 */
package org.zennoren.plugins.forwarder;

import org.graylog2.Configuration;
import org.graylog2.plugin.PluginModule;

public class ForwarderModule extends PluginModule {
    private final Configuration configuration;

    public ForwarderModule(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void configure() {
    }
}
