/*
 * Reads Data Lake archive tables from an Iceberg catalog, which each instance receives through an
 * assisted-inject factory. estimateTimeRange sums data-file record counts from a scan plan without
 * reading any rows. readArchive streams the rows that pass both the pushed-down expression and the
 * in-memory row filters. toIndexable turns one such row into a message with an id, a timestamp and
 * its fields. Each call loads the table afresh from the catalog.
 */
package org.zennoren.plugins.datawarehouse.archive;

import com.google.inject.assistedinject.Assisted;

import jakarta.inject.Inject;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.iceberg.FileScanTask;
import org.apache.iceberg.Table;
import org.apache.iceberg.catalog.TableIdentifier;
import org.apache.iceberg.data.IcebergGenerics;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.io.CloseableIterable;
import org.apache.iceberg.types.Types;
import org.graylog2.indexer.messages.Indexable;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zennoren.plugins.datawarehouse.iceberg.IcebergCatalog;
import org.zennoren.plugins.datawarehouse.iceberg.filter.DataLakeFilter;
import org.zennoren.plugins.datawarehouse.iceberg.filter.IcebergFilter;

/**
 * Reads the rows of a Data Lake archive table and turns them into messages to index.
 */
public class DataLakeReader {
    private static final Logger LOG = LoggerFactory.getLogger(DataLakeReader.class);

    public interface Factory {
        DataLakeReader create(IcebergCatalog catalog);
    }

    private final IcebergCatalog catalog;

    @Inject
    public DataLakeReader(@Assisted IcebergCatalog catalog) {
        this.catalog = catalog;
    }

    /**
     * Asks the catalog without loading the table, so it can be checked before table(), whose
     * loadTable fails on a missing table.
     */
    public boolean hasTable(TableIdentifier tableIdentifier) {
        return catalog.catalog().tableExists(tableIdentifier);
    }

    /**
     * Estimates the rows in the filter's range from the record counts of the data files a scan with
     * the filter's expression plans.
     */
    public TimeRangeEstimate estimateTimeRange(String archiveName, TableIdentifier tableIdentifier,
                                               IcebergFilter filter) throws IOException {
        // planFiles keeps every file whose statistics may hold matching rows, and each file's full
        // record count is added; two 1000-row files that overlap the range give 2000, even if only
        // 10 rows match.
        long rowCount = 0;
        int fileCount = 0;
        // try-with-resources closes the scan plan even when reading a task throws.
        try (CloseableIterable<FileScanTask> tasks = table(tableIdentifier).newScan().filter(filter.toExpression()).planFiles()) {
            for (FileScanTask task : tasks) {
                rowCount += task.file().recordCount();
                fileCount++;
            }
        }
        LOG.debug("Archive <{}>: estimated {} rows in {} files", archiveName, rowCount, fileCount);
        // fileCount only goes to the debug log; the result carries just the row count.
        return new TimeRangeEstimate(rowCount);
    }

    /**
     * The rows that match the filter's expression and its in-memory field filters.
     */
    public CloseableIterable<Record> readArchive(TableIdentifier tableIdentifier, DataLakeFilter filter) {
        // The expression lets Iceberg rule out what it can; the in-memory row filters are not part
        // of it and are applied afterwards, on each returned record.
        final CloseableIterable<Record> rows = IcebergGenerics.read(table(tableIdentifier))
                .where(filter.icebergFilter().toExpression())
                .build();
        // The filtering is lazy: matches runs on each row only as the caller iterates, and closing
        // the returned iterable closes the underlying reader, so the caller must close it.
        return CloseableIterable.filter(rows, filter::matches);
    }

    /**
     * A message carrying the row's fields; timestamps become UTC date-times.
     */
    public Indexable toIndexable(Record record) throws IOException {
        // LinkedHashMap keeps the fields in schema order.
        final Map<String, Object> fields = new LinkedHashMap<>();
        for (Types.NestedField field : record.struct().fields()) {
            final Object value = record.getField(field.name());
            // Null columns are left out, so the message has no key for a field the row doesn't
            // hold.
            if (value != null) {
                // OffsetDateTime values become UTC Joda date-times at millisecond precision, so
                // sub-millisecond digits are dropped, for example 1.000123456 seconds becomes
                // 1.000 seconds.
                fields.put(field.name(), value instanceof OffsetDateTime time
                        ? new DateTime(time.toInstant().toEpochMilli(), DateTimeZone.UTC) : value);
            }
        }
        // Both pattern checks fail on null, so a missing or non-text id, or a timestamp that is
        // not a DateTime after conversion, rejects the row.
        if (!(fields.get("id") instanceof CharSequence id) || !(fields.get("timestamp") instanceof DateTime timestamp)) {
            throw new IOException("Row has no id or timestamp: " + record);
        }
        // The map still holds id and timestamp, so they also appear among the indexed fields.
        return new RetrievedMessage(id.toString(), timestamp, fields);
    }

    /**
     * Loads the current table metadata on every call, so each read or estimate starts from the
     * latest snapshot.
     */
    private Table table(TableIdentifier tableIdentifier) {
        return catalog.catalog().loadTable(tableIdentifier);
    }

    public record TimeRangeEstimate(long rowCount) {
    }

    /**
     * Backed directly by the built map; toElasticSearchObject returns that same map, so a caller
     * that changes it changes the message.
     */
    private record RetrievedMessage(String id, DateTime timestamp, Map<String, Object> fields) implements Indexable {
        @Override
        public String getId() {
            return id;
        }

        @Override
        public DateTime getTimestamp() {
            return timestamp;
        }

        @Override
        public Map<String, Object> toElasticSearchObject() {
            return fields;
        }
    }
}
