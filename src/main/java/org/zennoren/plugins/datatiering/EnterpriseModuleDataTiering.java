/*
 * A Guice plugin module that keeps the data tiering checker passed to its constructor; its
 * configure step registers no bindings.
 */
package org.zennoren.plugins.datatiering;

import org.graylog2.datatiering.DataTieringChecker;
import org.graylog2.plugin.PluginModule;

public class EnterpriseModuleDataTiering extends PluginModule {
    private final DataTieringChecker dataTieringChecker;

    public EnterpriseModuleDataTiering(DataTieringChecker dataTieringChecker) {
        this.dataTieringChecker = dataTieringChecker;
    }

    @Override
    protected void configure() {
    }
}
