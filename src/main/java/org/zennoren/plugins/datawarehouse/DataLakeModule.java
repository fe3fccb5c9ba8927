/*
 * Guice module that wires up the Data Lake feature. It adds a stream deletion guard and creates
 * the file-system access subscriber at startup. It binds the retrieval settings, read once from
 * the server configuration. It also installs assisted-inject factories for readers and query
 * progress listeners.
 */
package org.zennoren.plugins.datawarehouse;

import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

import org.graylog2.Configuration;
import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.PluginModule;
import org.graylog2.streams.StreamDeletionGuard;
import org.zennoren.plugins.datawarehouse.archive.DataLakeReader;
import org.zennoren.plugins.datawarehouse.iceberg.query.progress.QueryProgressListener;
import org.zennoren.plugins.datawarehouse.iceberg.query.progress.QueryProgressListenerFactory;
import org.zennoren.plugins.datawarehouse.iceberg.query.progress.StoreProgressInSearchJobStateQueryProgressListener;
import org.zennoren.plugins.datawarehouse.rest.DataLakeStreamDeletionGuard;
import org.zennoren.plugins.datawarehouse.backendaccess.FSBackendAccessValidationSubscriber;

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
        // Multibinder adds to a set that other modules contribute to as well, so this guard is
        // checked alongside theirs instead of replacing them.
        Multibinder.newSetBinder(binder(), StreamDeletionGuard.class).addBinding().to(DataLakeStreamDeletionGuard.class);
        // Eager, so the subscriber's constructor runs and registers it on the cluster event bus as
        // soon as the injector starts, not on first use.
        bind(FSBackendAccessValidationSubscriber.class).asEagerSingleton();
        // A non-numeric value in the configuration makes DataWarehouseConfig.from throw while this
        // module is being configured.
        bind(DataWarehouseConfig.class).toInstance(DataWarehouseConfig.from(configuration));
        install(new FactoryModuleBuilder().build(DataLakeReader.Factory.class));
        // The factory's create returns the listener interface, so implement() names the class
        // Guice builds for it.
        install(new FactoryModuleBuilder()
                .implement(QueryProgressListener.class, StoreProgressInSearchJobStateQueryProgressListener.class)
                .build(QueryProgressListenerFactory.class));
    }
}
