/*
 * Plug-in module whose empty configure() registers nothing with the injector.
 */
package org.zennoren.plugins.failure;

import org.graylog2.plugin.PluginModule;

public class EnterpriseFailureHandlerModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
