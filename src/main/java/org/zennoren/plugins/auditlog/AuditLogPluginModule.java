/*
 * A Guice plugin module whose configure step registers no bindings.
 */
package org.zennoren.plugins.auditlog;

import org.graylog2.plugin.PluginModule;

public class AuditLogPluginModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
