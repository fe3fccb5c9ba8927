/*
 * Plug-in module built with the server Configuration, kept in a field. Its configure() is empty
 * and adds no bindings.
 */
package org.zennoren.plugins.security;

import org.graylog2.Configuration;
import org.graylog2.plugin.PluginModule;

public class EnterpriseSecurityModule extends PluginModule {
    private final Configuration configuration;

    public EnterpriseSecurityModule(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void configure() {
    }
}
