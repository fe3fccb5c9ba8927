/*
 * Plug-in module for reports. Its configure() adds no bindings.
 */
package org.zennoren.plugins.report;

import org.graylog2.plugin.PluginModule;

public class ReportModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
