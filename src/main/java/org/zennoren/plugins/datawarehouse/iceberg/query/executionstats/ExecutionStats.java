package org.zennoren.plugins.datawarehouse.iceberg.query.executionstats;

/**
 * How long a data lake query ran, in milliseconds.
 */
public record ExecutionStats(long duration) {
}
