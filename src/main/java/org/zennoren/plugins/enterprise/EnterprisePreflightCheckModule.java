package org.zennoren.plugins.enterprise;

import org.graylog2.plugin.PreflightCheckModule;

/**
 * Runs before the server starts; carries whether the report binaries are checked on startup.
 */
public class EnterprisePreflightCheckModule extends PreflightCheckModule {
    private final boolean reportCheckBinariesOnStartup;

    public EnterprisePreflightCheckModule(boolean reportCheckBinariesOnStartup) {
        this.reportCheckBinariesOnStartup = reportCheckBinariesOnStartup;
    }

    public boolean isReportCheckBinariesOnStartup() {
        return reportCheckBinariesOnStartup;
    }

    @Override
    protected void configure() {
    }
}
