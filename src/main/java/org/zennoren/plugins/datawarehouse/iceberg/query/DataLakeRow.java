package org.zennoren.plugins.datawarehouse.iceberg.query;

import java.util.Map;

/**
 * One row read from a data lake table: its fields by column name.
 */
public record DataLakeRow(Map<String, Object> dataWarehouseMessage) {
}
