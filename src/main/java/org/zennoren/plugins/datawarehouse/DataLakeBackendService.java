/*
 * Hands out the injected Data Lake retrieval settings; getConfig returns the same instance on
 * every call.
 */
package org.zennoren.plugins.datawarehouse;

import jakarta.inject.Inject;

public class DataLakeBackendService {
    private final DataWarehouseConfig config;

    @Inject
    public DataLakeBackendService(DataWarehouseConfig config) {
        this.config = config;
    }

    public DataWarehouseConfig getConfig() {
        return config;
    }
}
