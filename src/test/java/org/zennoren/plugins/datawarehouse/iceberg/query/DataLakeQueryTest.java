/*
 * Exercises the data lake query pieces against an in-memory Iceberg catalog. Rows are written as
 * Avro files into a table partitioned by the hour of timestamp, and expressions from
 * DataLakePreviewFilterExpressionCreator are read back through IcebergGenerics and compared by id.
 * Other tests cover the file scan task order and how DataLakeQueryResultToQueryResultMapper turns
 * rows and a job status into a QueryResult. They also cover what the progress listener stores in
 * SearchJobStateService, and PageMerger.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.iceberg.FileFormat;
import org.apache.iceberg.FileScanTask;
import org.apache.iceberg.PartitionKey;
import org.apache.iceberg.PartitionSpec;
import org.apache.iceberg.Schema;
import org.apache.iceberg.Table;
import org.apache.iceberg.catalog.Namespace;
import org.apache.iceberg.catalog.TableIdentifier;
import org.apache.iceberg.data.GenericFileWriterFactory;
import org.apache.iceberg.data.GenericRecord;
import org.apache.iceberg.data.IcebergGenerics;
import org.apache.iceberg.data.InternalRecordWrapper;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.expressions.Expression;
import org.apache.iceberg.inmemory.InMemoryCatalog;
import org.apache.iceberg.io.CloseableIterable;
import org.apache.iceberg.io.DataWriter;
import org.apache.iceberg.io.OutputFileFactory;
import org.apache.iceberg.types.Types;
import org.graylog2.StandInHost;
import org.graylog2.plugin.indexer.searches.timeranges.AbsoluteRange;
import org.graylog2.rest.models.messages.responses.ResultMessageSummary;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.datawarehouse.iceberg.query.executionstats.ExecutionStats;
import org.zennoren.plugins.datawarehouse.iceberg.query.progress.QueryProgressListener;
import org.zennoren.plugins.datawarehouse.iceberg.query.progress.QueryProgressListenerFactory;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.DataLakeQueryRequest;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.SingleMessageQueryRequest;
import org.zennoren.plugins.datawarehouse.iceberg.query.utils.DataLakePreviewFilterExpressionCreator;
import org.zennoren.plugins.datawarehouse.iceberg.query.utils.DataLakeQueryResultToQueryResultMapper;
import org.zennoren.plugins.datawarehouse.iceberg.query.utils.FileScanTaskUtils;
import org.zennoren.plugins.datawarehouse.iceberg.query.utils.PageMerger;
import org.zennoren.plugins.datawarehouse.iceberg.search.IcebergRowsList;
import org.zennoren.plugins.views.search.Query;
import org.zennoren.plugins.views.search.QueryResult;
import org.zennoren.plugins.views.search.SearchType;
import org.zennoren.plugins.views.search.engine.QueryExecutionStats;
import org.zennoren.plugins.views.search.errors.SearchError;
import org.zennoren.plugins.views.search.jobs.SearchJobStateService;
import org.zennoren.plugins.views.search.jobs.SearchJobStatus;

class DataLakeQueryTest {
    private static final Injector INJECTOR = StandInHost.injector();
    private static final Schema SCHEMA = new Schema(Types.NestedField.optional(1, "id", Types.StringType.get()),
            Types.NestedField.optional(2, "timestamp", Types.TimestampType.withZone()),
            Types.NestedField.optional(3, "source", Types.StringType.get()));
    /**
     * A lambda SearchType whose single method returns "st"; the mapper and the listener are asked
     * for that same id, and the result map is keyed by it.
     */
    private static final SearchType ST = () -> "st";
    /**
     * Query "q" covers 10:00 to 12:00, and the mapper copies this range into its result and stats.
     */
    private static final Query QUERY = new Query("q", AbsoluteRange.create(
            DateTime.parse("2024-01-01T10:00:00Z"), DateTime.parse("2024-01-01T12:00:00Z")), Set.of(ST));
    private final FileScanTaskUtils utils = new FileScanTaskUtils();

    /**
     * The time is given as HH:mm on 2024-01-01 UTC. Map.of takes no nulls, so every field needs a
     * value.
     */
    private static DataLakeRow row(String id, String time, String source) {
        return new DataLakeRow(Map.of("id", id, "timestamp", OffsetDateTime.parse("2024-01-01T" + time + "Z"), "source", source));
    }

    // One data file per call; all rows of a call lie in the same hour.
    private static void append(Table table, DataLakeRow... rows) throws Exception {
        final List<Record> records = Stream.of(rows).<Record>map(r -> GenericRecord.create(SCHEMA).copy(r.dataWarehouseMessage())).toList();
        final PartitionKey key = new PartitionKey(table.spec(), SCHEMA);
        // The partition key is taken from the first record only, read through
        // InternalRecordWrapper so the hour transform sees microseconds. Every record of the call
        // is written under that key.
        key.partition(new InternalRecordWrapper(SCHEMA.asStruct()).wrap(records.get(0)));
        // Avro is set on both the writer factory and the output file factory; partition id 1 and
        // task id 1 only shape the generated file names.
        final DataWriter<Record> writer = new GenericFileWriterFactory.Builder(table).dataFileFormat(FileFormat.AVRO)
                .build().newDataWriter(OutputFileFactory.builderFor(table, 1, 1).format(FileFormat.AVRO).build()
                        .newOutputFile(table.spec(), key), table.spec(), key);
        // The writer has to be closed before toDataFile() can describe the finished file.
        try (writer) {
            records.forEach(writer::write);
        }
        // Each call makes one commit. The two calls below therefore give two data files: hour 11,
        // from e, first and hour 10, from c, second.
        table.newAppend().appendFile(writer.toDataFile()).commit();
    }

    /**
     * Keeps only id and timestamp of each matched record, sorts by the row comparator so the
     * result does not depend on file order, and returns the ids.
     */
    private List<Object> read(Table table, Expression expression) throws Exception {
        try (CloseableIterable<Record> records = IcebergGenerics.read(table).where(expression).build()) {
            return StreamSupport.stream(records.spliterator(), false)
                    .map(r -> new DataLakeRow(Map.of("id", r.getField("id"), "timestamp", r.getField("timestamp"))))
                    .sorted(utils.getRowComparator()).map(r -> r.dataWarehouseMessage().get("id")).toList();
        }
    }

    @Test
    void queryAndSingleMessageRequestsSelectRowsOfATable() throws Exception {
        final InMemoryCatalog catalog = new InMemoryCatalog();
        catalog.initialize("lake", Map.of());
        catalog.createNamespace(Namespace.of("ns"));
        final Table table = catalog.createTable(TableIdentifier.of("ns", "t"), SCHEMA,
                PartitionSpec.builderFor(SCHEMA).hour("timestamp").build());
        append(table, row("e", "11:30", "s1"), row("d", "11:00", "s1"), row("f", "11:50", "s1"));
        append(table, row("c", "10:30", "s1"), row("x", "10:15", "s2"), row("b", "10:00", "s1"),
                row("a", "10:00", "s1"), row("z", "09:59", "s1"));
        final ObjectMapper mapper = INJECTOR.getInstance(ObjectMapper.class);
        final DataLakePreviewFilterExpressionCreator creator = INJECTOR.getInstance(DataLakePreviewFilterExpressionCreator.class);

        // Trace: the range 09:00–11:45 drops f at 11:50, the source filter drops x from s2, and
        // the search_after cursor (a, 10:00) drops z and a. b shares a's timestamp yet stays, so
        // the cursor moves past a on id as well as time.
        final DataLakeQueryRequest request = mapper.readValue("""
                {"timerange":{"type":"absolute","from":"2024-01-01T09:00:00Z","to":"2024-01-01T11:45:00Z"},
                 "field_filters":[{"field_name":"source","value":"s1"}],"stream_id":"s",
                 "search_after":{"id":"a","timestamp":"2024-01-01T10:00:00Z"}}""", DataLakeQueryRequest.class);
        assertEquals(List.of("b", "c", "d", "e"), read(table, creator.prepareExpression(request)));
        assertEquals(List.of("c"), read(table, creator.prepareExpression(mapper.readValue("""
                {"stream_id":"s","message_id":"c","timestamp":"2024-01-01T10:30:00.000Z"}""",
                SingleMessageQueryRequest.class))));

        // Two appends give two tasks. Once sorted by the file comparator, the one with the smaller
        // hour partition value comes first, although it was appended second.
        final List<FileScanTask> tasks = new ArrayList<>();
        table.newScan().planFiles().forEach(tasks::add);
        tasks.sort(utils.getFileScanTaskComparator());
        assertTrue(tasks.get(0).partition().get(0, Integer.class) < tasks.get(1).partition().get(0, Integer.class));
    }

    @Test
    void mapperBuildsTheQueryResult() {
        final DataLakeQueryResultToQueryResultMapper mapper = INJECTOR.getInstance(DataLakeQueryResultToQueryResultMapper.class);
        final SearchError error = () -> "broken";
        final List<DataLakeRow> rows = List.of(row("a", "10:00", "s1"), row("b", "10:01", "s1"));
        final AbsoluteRange range = (AbsoluteRange) QUERY.timerange();
        // With DONE, the rows become ResultMessageSummary entries with index "no-index", listed
        // under "st" with a total of 2 and the query's range. The errors pass through, the state
        // is COMPLETED, and ExecutionStats(42) becomes QueryExecutionStats with that same range.
        assertEquals(new QueryResult(QUERY, Map.of("st", new IcebergRowsList.Result("st", rows.stream()
                        .map(r -> ResultMessageSummary.create(null, r.dataWarehouseMessage(), "no-index")).toList(), 2, range)),
                Set.of(error), QueryResult.State.COMPLETED, new QueryExecutionStats(42, range)),
                mapper.toResult(rows, QUERY, "st", Set.of(error), SearchJobStatus.DONE, new ExecutionStats(42)));

        // RUNNING with no rows and no stats argument gives INCOMPLETE, no search type entries and
        // empty stats; ERROR gives FAILED even for null rows.
        assertEquals(new QueryResult(QUERY, Map.of(), Set.of(), QueryResult.State.INCOMPLETE, QueryExecutionStats.empty()),
                mapper.toResult(List.of(), QUERY, "st", Set.of(), SearchJobStatus.RUNNING));
        assertEquals(QueryResult.State.FAILED, mapper.toResult(null, QUERY, "st", Set.of(), SearchJobStatus.ERROR).state());

        // A search type id the query does not list is refused, and the message names both that id
        // and the query's id.
        assertTrue(assertThrows(IllegalStateException.class, () -> mapper.toResult(List.of(), QUERY, "other", Set.of(),
                SearchJobStatus.DONE)).getMessage().contains("(id = other) expected to be part of the query (id = q)"));
    }

    @Test
    void progressListenerStoresFullPagesAndCapsProgress() throws Exception {
        final DataLakeQueryRequest request = INJECTOR.getInstance(ObjectMapper.class).readValue(
                "{\"stream_id\":\"s\",\"limit\":25,\"page_size\":10}", DataLakeQueryRequest.class);
        final QueryProgressListener listener = INJECTOR.getInstance(QueryProgressListenerFactory.class)
                .create("job", QUERY, "st", request);
        final SearchJobStateService states = INJECTOR.getInstance(SearchJobStateService.class);
        final List<DataLakeRow> rows = new ArrayList<>();
        // Each step is {rows so far, expected progress, expected stored messages}, with limit 25
        // and page_size 10. Progress is rows over the limit as a percent: 5 gives 20 and 12 gives
        // 48, but 40 would be 160 and is held at 99. Only whole pages are stored: 5 rows store
        // nothing, 12 and 15 store one page of 10, and 40 store 25, the limit.
        final int[][] steps = {{5, 20, 0}, {12, 48, 10}, {15, 60, 10}, {40, 99, 25}};
        for (int[] step : steps) {
            // The list only grows, so each call passes all rows so far, with ids r0, r1 and
            // onward.
            while (rows.size() < step[0]) {
                rows.add(row("r" + rows.size(), "10:00", "s1"));
            }
            listener.onProgressChanged(rows);
            final SearchJobStateService.SearchJobState state = states.get("job").orElseThrow();
            assertEquals(step[1], state.progress());
            // A null partial result counts as zero stored messages.
            assertEquals(step[2], state.partialResult() == null ? 0
                    : ((IcebergRowsList.Result) state.partialResult().searchTypes().get("st")).messages().size());
        }
    }

    @Test
    void pageMergerMergesSortsAndLimits() {
        // Pages need not be sorted: [3, 1] and [5, 2, 4] merge to 1 through 5 in natural order,
        // and the limit 4 drops 5.
        assertEquals(List.of(1, 2, 3, 4), new PageMerger().mergeSortAndLimitPages(List.of(3, 1), List.of(5, 2, 4),
                Comparator.naturalOrder(), 4));
    }
}
