/*
 * Holds the Data Lake retrieval tuning values, parsed from string settings of the server
 * configuration.
 */
package org.zennoren.plugins.datawarehouse;

import org.graylog2.Configuration;

/**
 * The Data Lake retrieval settings, read from the server's configuration.
 */
public record DataWarehouseConfig(long retrievalBulkBatchSize,
                                  boolean parallelRetrievalEnabled,
                                  long retrievalInflightRequests,
                                  long retrievalConvertThreads,
                                  long retrievalConvertBatchSize) {

    /**
     * An unset key takes the default given here, for example 2500 for the bulk batch size and 3
     * for inflight requests. A non-numeric value makes Long.parseLong throw NumberFormatException.
     * Boolean.parseBoolean reads any text other than true, in any case, as false.
     */
    public static DataWarehouseConfig from(Configuration configuration) {
        return new DataWarehouseConfig(
                Long.parseLong(configuration.getString("data_warehouse_retrieval_bulk_batch_size", "2500")),
                Boolean.parseBoolean(configuration.getString("data_warehouse_parallel_retrieval_enabled", "false")),
                Long.parseLong(configuration.getString("data_warehouse_retrieval_inflight_requests", "3")),
                Long.parseLong(configuration.getString("data_warehouse_retrieval_convert_threads", "0")),
                Long.parseLong(configuration.getString("data_warehouse_retrieval_convert_batch_size", "250")));
    }
}
