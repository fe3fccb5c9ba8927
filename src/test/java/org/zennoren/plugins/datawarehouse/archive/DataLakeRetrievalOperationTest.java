/*
 * Exercises archive retrieval from an in-memory Iceberg table into a restore index of the test
 * host, both sequentially and in parallel. One table of thirty hourly-partitioned rows is built
 * once. Each retrieval test inserts a catalog entry for a fresh stream id, runs retrieveArchive
 * with a time filter from hour one to hour three, and checks the returned Result, the indexed
 * documents, the index range and the restore_history entry written back to the catalog. Other
 * tests cover cancellation, index write failures, a failing parallel worker, refused inputs, and
 * the mappings and settings a new retrieval index takes for an Illuminate stream.
 */
package org.zennoren.plugins.datawarehouse.archive;

import static org.junit.jupiter.api.Assertions.*;
import static org.zennoren.plugins.datawarehouse.archive.RetrievalIndexService.restoreIndexName;

import com.google.inject.Injector;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.iceberg.AppendFiles;
import org.apache.iceberg.FileFormat;
import org.apache.iceberg.PartitionKey;
import org.apache.iceberg.PartitionSpec;
import org.apache.iceberg.Schema;
import org.apache.iceberg.Table;
import org.apache.iceberg.catalog.Namespace;
import org.apache.iceberg.catalog.TableIdentifier;
import org.apache.iceberg.data.GenericFileWriterFactory;
import org.apache.iceberg.data.GenericRecord;
import org.apache.iceberg.data.InternalRecordWrapper;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.inmemory.InMemoryCatalog;
import org.apache.iceberg.io.DataWriter;
import org.apache.iceberg.io.OutputFileFactory;
import org.apache.iceberg.types.Types;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.graylog2.StandInHost;
import org.graylog2.database.MongoConnection;
import org.graylog2.indexer.IndexSetRegistry;
import org.graylog2.indexer.indices.Indices;
import org.graylog2.indexer.ranges.IndexRange;
import org.graylog2.indexer.ranges.IndexRangeService;
import org.graylog2.plugin.streams.Stream;
import org.graylog2.streams.StreamService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.datawarehouse.DataLakeCatalogService;
import org.zennoren.plugins.datawarehouse.archive.DataLakeRetrievalOperation.Result;
import org.zennoren.plugins.datawarehouse.iceberg.IcebergCatalog;
import org.zennoren.plugins.datawarehouse.iceberg.filter.DataLakeFilter;
import org.zennoren.plugins.datawarehouse.iceberg.filter.DataLakeFilterFactory;
import org.zennoren.plugins.datawarehouse.iceberg.filter.IcebergFilter;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;
import org.zennoren.scheduler.JobExecutionContext;

class DataLakeRetrievalOperationTest {
    /**
     * Row timestamps count from this instant; FROM and TO sit one and three hours later.
     */
    private static final Instant BASE = Instant.parse("2024-01-01T00:00:00Z");
    private static final Instant FROM = BASE.plus(Duration.ofHours(1));
    private static final Instant TO = BASE.plus(Duration.ofHours(3));
    private static final TableIdentifier TABLE = TableIdentifier.of("archives", "stream");
    /**
     * Filters on the time range alone, with no field conditions, and counts both ends: m6 at
     * exactly 60 minutes and m18 at 180 minutes are both retrieved, so 18 - 6 + 1 = 13 rows.
     */
    private static final DataLakeFilter FILTER = DataLakeFilterFactory.create(FROM, TO, IcebergFilter.InclusionType.BOTH,
            Set.of(), RetrievalFilter.Operator.AND);
    /**
     * Built once before all tests and only read afterwards.
     */
    private static IcebergCatalog catalog;

    // Rows m0..m29 ten minutes apart, a data file per hour; m6..m18 are in the range.
    @BeforeAll
    static void createTable() throws IOException {
        // InMemoryCatalog keeps table metadata and data files in memory, so no directory needs
        // setting up or cleaning.
        InMemoryCatalog memory = new InMemoryCatalog();
        memory.initialize("test", Map.of());
        memory.createNamespace(Namespace.of("archives"));
        Schema schema = new Schema(Types.NestedField.required(1, "id", Types.StringType.get()),
                Types.NestedField.required(2, "timestamp", Types.TimestampType.withZone()));
        // Partitioned by the hour of the timestamp, so each data file must hold rows from a single
        // hour.
        Table table = memory.createTable(TABLE, schema, PartitionSpec.builderFor(schema).hour("timestamp").build());
        var writers = new GenericFileWriterFactory.Builder(table).dataFileFormat(FileFormat.AVRO).build();
        // The partition id and task id passed here only feed into generated file names.
        var files = OutputFileFactory.builderFor(table, 1, 1).format(FileFormat.AVRO).build();
        AppendFiles append = table.newAppend();
        DataWriter<Record> writer = null;
        // Thirty rows ten minutes apart span minutes 0 to 290, so rows 6k to 6k+5 share hour k,
        // for five hourly files.
        for (int n = 0; n < 30; n++) {
            Record row = GenericRecord.create(schema);
            row.setField("id", "m" + n);
            row.setField("timestamp", BASE.plus(Duration.ofMinutes(10L * n)).atOffset(ZoneOffset.UTC));
            // At each hour's first row, where n is divisible by 6, a new writer opens for that
            // row's partition key. Wrapping converts the timestamp to Iceberg's internal form so
            // the hour transform can read it.
            if (n % 6 == 0) {
                PartitionKey key = new PartitionKey(table.spec(), schema);
                key.partition(new InternalRecordWrapper(schema.asStruct()).wrap(row));
                writer = writers.newDataWriter(files.newOutputFile(table.spec(), key), table.spec(), key);
            }
            // writer is set by this point, because n starts at 0, which opens the first writer.
            writer.write(row);
            // At each hour's sixth row the writer is closed, since toDataFile needs a closed
            // writer, and its file is staged in the append.
            if (n % 6 == 5) {
                writer.close();
                append.appendFile(writer.toDataFile());
            }
        }
        // A single commit publishes all five files as one snapshot.
        append.commit();
        catalog = new IcebergCatalog(memory);
    }

    /**
     * The catalog entry is inserted first, so retrieval has an entry for this stream id to record
     * its restore history in. The job context's running flag lets a caller stop the retrieval.
     */
    private static Result retrieve(Injector injector, String streamId, Consumer<Integer> progress, AtomicBoolean running) throws IOException {
        catalogEntries(injector).insertOne(new Document("stream_id", streamId));
        return injector.getInstance(DataLakeRetrievalOperation.class)
                .retrieveArchive(catalog, "archive", TABLE, streamId, FILTER, progress, new JobExecutionContext(running));
    }

    private static Document restore(Injector injector, String streamId) {
        // Reads the first restore_history item of the stream's entry; each test uses a new stream
        // id, so only one entry matches.
        return catalogEntries(injector).find(Filters.eq("stream_id", streamId)).first().getList("restore_history", Document.class).get(0);
    }

    private static MongoCollection<Document> catalogEntries(Injector injector) {
        return injector.getInstance(MongoConnection.class).getMongoDatabase().getCollection(DataLakeCatalogService.COLLECTION_NAME);
    }

    @Test
    void retrievesTheRangeSequentiallyAndInParallel() throws Exception {
        // Runs the same checks with the shared default injector and with a host set up for
        // parallel retrieval, bulk batches of 4, convert batches of 2 and two requests in flight.
        for (Injector injector : List.of(StandInHost.injector(), StandInHost.start(Map.of(
                "data_warehouse_parallel_retrieval_enabled", "true", "data_warehouse_retrieval_bulk_batch_size", "4",
                "data_warehouse_retrieval_convert_batch_size", "2", "data_warehouse_retrieval_inflight_requests", "2")))) {
            // A fresh ObjectId on each pass keeps catalog entries and restore index names apart
            // between the two injectors.
            String streamId = new ObjectId().toHexString();
            // A thread-safe list, since parallel workers may report progress from several threads.
            List<Integer> progress = new CopyOnWriteArrayList<>();
            Result result = retrieve(injector, streamId, progress::add, new AtomicBoolean(true));
            assertEquals(Result.Status.COMPLETE, result.status());
            // All 13 rows, m6 to m18, are retrieved with no index failures.
            assertEquals(List.of(13L, 0L), List.of(result.retrievedDocuments(), result.indexFailures()));
            // The index name is derived from the stream id and the result's restoredAt, the same
            // inputs retrieval used.
            String index = restoreIndexName(streamId, result.restoredAt());
            Indices indices = injector.getInstance(Indices.class);
            assertEquals(IntStream.rangeClosed(6, 18).mapToObj(n -> "m" + n).collect(Collectors.toSet()),
                    indices.documents(index).keySet());
            // The finished restore index is left read-only.
            assertTrue(indices.isReadOnly(index));
            IndexRange range = injector.getInstance(IndexRangeService.class).get(index);
            // The recorded index range runs from FROM to TO, which here match the first and last
            // retrieved rows.
            assertEquals(List.of(FROM.toEpochMilli(), TO.toEpochMilli()), List.of(range.begin().getMillis(), range.end().getMillis()));
            Document restore = restore(injector, streamId);
            assertEquals(13L, restore.getLong("restored_documents"));
            assertFalse(restore.getBoolean("partially_restored"));
            assertEquals(index, restore.getList("restored_indices", Document.class).get(0).getString("index_name"));
            // The last progress report is 100, marking completion.
            assertEquals(100, progress.get(progress.size() - 1));
        }
    }

    @Test
    void cancellationAndIndexFailuresGivePartialResults() throws Exception {
        // Bulk batches of 4 rows make cancellation and write failures land on batch boundaries.
        Injector injector = StandInHost.start(Map.of("data_warehouse_retrieval_bulk_batch_size", "4"));
        Indices indices = injector.getInstance(Indices.class);
        AtomicBoolean running = new AtomicBoolean(true);
        String cancelled = new ObjectId().toHexString();
        // Clearing the running flag from the progress callback stops the retrieval; with batches
        // of 4, one batch is indexed before the flag is seen, so 4 of 13 documents arrive and the
        // result is PARTIAL.
        Result result = retrieve(injector, cancelled, progress -> running.set(false), running);
        assertEquals(Result.Status.PARTIAL, result.status());
        assertEquals(4, indices.documents(restoreIndexName(cancelled, result.restoredAt())).size());
        assertEquals(4, result.retrievedDocuments());
        // A stopped run is also flagged as partial in the restore history.
        assertTrue(restore(injector, cancelled).getBoolean("partially_restored"));

        // The index turns read-only after the first batch: the other nine documents fail.
        String failing = new ObjectId().toHexString();
        // Matches on the stream id because the restore index name contains it. Failed documents
        // are counted apart from retrieved ones, 4 plus 9 giving the 13 in range, and the run ends
        // as PARTIAL instead of throwing.
        result = retrieve(injector, failing, progress -> indices.names().stream()
                .filter(name -> name.contains(failing)).forEach(indices::setReadOnly), new AtomicBoolean(true));
        assertEquals(Result.Status.PARTIAL, result.status());
        assertEquals(List.of(4L, 9L), List.of(result.retrievedDocuments(), result.indexFailures()));

        // A worker's failure releases its permit and ends the parallel retrieval with that failure.
        Injector parallel = StandInHost.start(Map.of("data_warehouse_parallel_retrieval_enabled", "true",
                "data_warehouse_retrieval_bulk_batch_size", "2", "data_warehouse_retrieval_inflight_requests", "1"));
        // With one request in flight, a worker that kept its permit after throwing would block the
        // next batch, so the ten-second preemptive timeout turns such a hang into a failure; the
        // worker's exception must reach the caller with its message intact.
        assertEquals("progress lost", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(IllegalStateException.class,
                () -> retrieve(parallel, new ObjectId().toHexString(), progress -> {
                    throw new IllegalStateException("progress lost");
                }, new AtomicBoolean(true)))).getMessage());
    }

    @Test
    void refusesMissingTableExistingIndexAndNoInflightRequests() throws Exception {
        Injector injector = StandInHost.injector();
        // Null progress and job context show that the missing table is refused before either is
        // used.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> injector.getInstance(DataLakeRetrievalOperation.class)
                .retrieveArchive(catalog, "archive", TableIdentifier.of("archives", "none"), "s1", FILTER, null, null))
                .getMessage().contains("doesn't exist"));
        RetrievalIndexService service = injector.getInstance(RetrievalIndexService.class);
        Instant restoredAt = Instant.now();
        // The same restoredAt and stream id give the same index name, so the second creation is
        // refused.
        service.createRetrievalIndex(restoredAt, "s2");
        assertTrue(assertThrows(IllegalArgumentException.class, () -> service.createRetrievalIndex(restoredAt, "s2"))
                .getMessage().contains("already exists"));
        // Parallel retrieval with zero requests in flight is rejected with
        // IllegalArgumentException, before the null callbacks could be used.
        Injector noInflight = StandInHost.start(Map.of(
                "data_warehouse_parallel_retrieval_enabled", "true", "data_warehouse_retrieval_inflight_requests", "0"));
        assertThrows(IllegalArgumentException.class, () -> retrieve(noInflight, "s3", null, null));
    }

    @Test
    void illuminateStreamGetsItsNewestIndexMappingsAndSettings() throws Exception {
        Injector injector = StandInHost.injector();
        Indices indices = injector.getInstance(Indices.class);
        var defaultIndexSet = injector.getInstance(IndexSetRegistry.class).get("default").orElseThrow();
        // logs_1 is created after logs_0, with strict dynamic mapping and four shards, so the
        // assertions below show which index the new one copies.
        indices.create("logs_0", defaultIndexSet);
        indices.create("logs_1", defaultIndexSet, Map.of("dynamic", "strict"), Map.of("number_of_shards", 4));
        injector.getInstance(StreamService.class).save(new Stream("s4", "Illuminate: Okta", "default"));
        // Stream s4 belongs to the default index set that owns both logs indices, so its retrieval
        // index takes the mappings and settings of logs_1.
        String index = injector.getInstance(RetrievalIndexService.class).createRetrievalIndex(Instant.now(), "s4").targetIndexName();
        assertEquals(Map.of("dynamic", "strict"), indices.indexMapping(index));
        assertEquals(Map.of("number_of_shards", 4), indices.indexSettings(index));
    }
}
