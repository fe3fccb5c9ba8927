package org.zennoren.plugins.datawarehouse.iceberg;

import org.apache.iceberg.catalog.Catalog;

/**
 * The Iceberg catalog that holds the Data Lake's tables.
 */
public record IcebergCatalog(Catalog catalog) {
}
