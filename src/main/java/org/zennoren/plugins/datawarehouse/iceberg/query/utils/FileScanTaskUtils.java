/*
 * Comparators for ordering Iceberg scan tasks by their first partition value, and rows by
 * timestamp then id.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.utils;

import java.time.OffsetDateTime;
import java.util.Comparator;

import org.apache.iceberg.FileScanTask;
import org.zennoren.plugins.datawarehouse.iceberg.query.DataLakeRow;

public class FileScanTaskUtils {

    private int getHour(FileScanTask task) {
        // Reads partition field 0 as an Integer. It fails at runtime if the table's first
        // partition field is not an integer.
        return task.partition().get(0, Integer.class);
    }

    public Comparator<FileScanTask> getFileScanTaskComparator() {
        return Comparator.comparing(this::getHour);
    }

    public Comparator<DataLakeRow> getRowComparator() {
        // The casts expect an OffsetDateTime "timestamp" and a String "id"; other types throw
        // ClassCastException. Ties on timestamp break by id.
        return Comparator.comparing((DataLakeRow row) -> (OffsetDateTime) row.dataWarehouseMessage().get("timestamp"))
                .thenComparing(row -> (String)row.dataWarehouseMessage().get("id"));
    }
}
