package org.zennoren.plugins.datawarehouse;

import org.graylog2.Configuration;
import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.PluginModule;

public class DataLakeModule extends PluginModule {
    private final Configuration configuration;
    private final FeatureFlags featureFlags;
    private final boolean dataLakeEnabled;

    public DataLakeModule(Configuration configuration, FeatureFlags featureFlags, boolean dataLakeEnabled) {
        this.configuration = configuration;
        this.featureFlags = featureFlags;
        this.dataLakeEnabled = dataLakeEnabled;
    }

    @Override
    protected void configure() {
        bind(DataWarehouseConfig.class).toInstance(DataWarehouseConfig.from(configuration));
    }
}
