/*
 * Reads the rows of an Iceberg table through a DataLakeReader, turns each into an indexable and
 * bulk indexes them into a fresh retrieval index. retrieveArchive creates that index, then chooses
 * a sequential or a parallel path by config. The parallel path converts each batch on a fork-join
 * pool and runs bulk requests on a cached thread pool, bounded by a semaphore. On both paths,
 * progress is reported as a percentage of an estimated row count, and index errors are counted in
 * one AtomicLong and subtracted from the rows read. Cancellation is checked between batches. On
 * cancel or normal completion the index is made read-only and its range job is submitted, and a
 * restore operation may be recorded in the catalog.
 */
package org.zennoren.plugins.datawarehouse.archive;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Iterables;
import com.google.common.primitives.Ints;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import jakarta.inject.Inject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

import org.apache.iceberg.catalog.TableIdentifier;
import org.apache.iceberg.io.CloseableIterable;
import org.bson.types.ObjectId;
import org.zennoren.plugins.archive.indexer.ArchiveIndexSetWrapper;
import org.zennoren.plugins.datawarehouse.CatalogEntry;
import org.zennoren.plugins.datawarehouse.DataLakeBackendService;
import org.zennoren.plugins.datawarehouse.DataLakeCatalogService;
import org.zennoren.plugins.datawarehouse.DataWarehouseConfig;
import org.zennoren.plugins.datawarehouse.iceberg.IcebergCatalog;
import org.zennoren.plugins.datawarehouse.iceberg.filter.DataLakeFilter;
import org.zennoren.scheduler.JobExecutionContext;
import org.graylog2.indexer.messages.Indexable;
import org.graylog2.indexer.messages.IndexingRequest;
import org.graylog2.indexer.messages.Messages;
import org.graylog2.shared.utilities.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the logic to retrieve data lake archives as Graylog messages.
 *
 */
public class DataLakeRetrievalOperation {
    private static final Logger LOG = LoggerFactory.getLogger(DataLakeRetrievalOperation.class);

    private final Messages messages;
    private final DataLakeReader.Factory dataLakeReaderFactory;
    private final DataLakeCatalogService catalogService;
    private final DataWarehouseConfig config;
    private final RetrievalIndexService retrievalIndexService;

    @Inject
    public DataLakeRetrievalOperation(Messages messages,
                                      DataLakeReader.Factory dataLakeReaderFactory,
                                      DataLakeCatalogService catalogService,
                                      DataLakeBackendService backendService,
                                      RetrievalIndexService retrievalIndexService) {

        this.messages = messages;
        this.dataLakeReaderFactory = dataLakeReaderFactory;
        this.catalogService = catalogService;
        this.retrievalIndexService = retrievalIndexService;
        // The config is fetched once here; only the config is kept, not the backend service.
        this.config = backendService.getConfig();
    }

    /**
     * The retrieval index is created before either path checks that the table exists, so an
     * unknown table fails with IllegalArgumentException after the index has been made. IOException
     * from index creation or from reading propagates to the caller.
     */
    public Result retrieveArchive(IcebergCatalog catalog,
                                  String archiveName,
                                  TableIdentifier tableIdentifier,
                                  String streamId,
                                  DataLakeFilter dataLakeFilter,
                                  Consumer<Integer> progressCallback,
                                  JobExecutionContext ctx) throws IOException {

        // saturatedCast clamps the long setting to the int range, so 3,000,000,000 becomes
        // Integer.MAX_VALUE. The parallel path needs a positive value, because Iterables.partition
        // rejects zero or less.
        int batchSize = Ints.saturatedCast(config.retrievalBulkBatchSize());
        final Instant from = dataLakeFilter.from();
        final Instant to = dataLakeFilter.to();

        // This one instant names the index (as epoch millis) and is stored in the catalog entry.
        // Two retrievals of the same stream in the same millisecond get the same index name, and
        // the second fails the exists check.
        final Instant restoredAt = Instant.now();
        final RetrievalIndexService.RetrievalIndexResponse retrievalIndexResponse =
                this.retrievalIndexService.createRetrievalIndex(restoredAt, streamId);

        if (config.parallelRetrievalEnabled()) {
            LOG.info("Starting parallel retrieval of archive <{}/{}> from {} to {} with batch size {}, and {} max in-flight bulk request(s)",
                    archiveName, streamId, from.atZone(ZoneOffset.UTC), to.atZone(ZoneOffset.UTC), batchSize, config.retrievalInflightRequests());
            return doRetrieveArchiveParallel(catalog, archiveName, tableIdentifier, retrievalIndexResponse, dataLakeFilter, batchSize, progressCallback, ctx);
        } else {
            LOG.info("Starting retrieval of archive <{}/{}> from {} to {} with batch size {}", archiveName, streamId, from.atZone(ZoneOffset.UTC), to.atZone(ZoneOffset.UTC), batchSize);
            return doRetrieveArchive(catalog, archiveName, tableIdentifier, retrievalIndexResponse, dataLakeFilter, batchSize, progressCallback, ctx);
        }
    }

    /**
     * Sequential path: reads, converts and bulk indexes on the calling thread, one batch of
     * restoreBatchSize requests at a time. On a normal finish it sets the index read-only, submits
     * the range job and reports 100.
     */
    private Result doRetrieveArchive(IcebergCatalog catalog,
                                     String archiveName,
                                     TableIdentifier tableIdentifier,
                                     RetrievalIndexService.RetrievalIndexResponse retrievalIndexResponse,
                                     DataLakeFilter dataLakeFilter,
                                     final int restoreBatchSize,
                                     Consumer<Integer> progressCallback,
                                     JobExecutionContext ctx) throws IOException {

        final Stopwatch sw = Stopwatch.createStarted();
        // A new reader is built per call for the given catalog.
        final var dataLakeReader = dataLakeReaderFactory.create(catalog);
        if (!dataLakeReader.hasTable(tableIdentifier)) {
            throw new IllegalArgumentException(StringUtils.f("Table <%s> doesn't exist.", tableIdentifier));
        }
        // The estimate is only the progress denominator. Actual rows can exceed it: 1500 rows read
        // against an estimate of 1000 reports 150 before the final 100.
        long estimatedRowCount = dataLakeReader.estimateTimeRange(archiveName, tableIdentifier, dataLakeFilter.icebergFilter()).rowCount();
        // try-with-resources closes the record iterable on every exit, including the early return
        // on cancel.
        try (CloseableIterable<org.apache.iceberg.data.Record> records = dataLakeReader.readArchive(tableIdentifier, dataLakeFilter)) {
            // An AtomicLong even on one thread, because bulkIndex adds to the same kind of counter
            // that the parallel path shares across workers.
            final AtomicLong indexFailures = new AtomicLong(0);
            List<IndexingRequest> indexingRequests = new ArrayList<>(restoreBatchSize);
            long recordCount = 0;
            // TODO remove or update filteredCount
            long filteredCount = 0;
            for (org.apache.iceberg.data.Record record : records) {
                // Every request targets the one retrieval index set created by retrieveArchive.
                final ArchiveIndexSetWrapper recordRestoreIndexSet = retrievalIndexResponse.retrievalIndexSet();
                indexingRequests.add(IndexingRequest.create(recordRestoreIndexSet, dataLakeReader.toIndexable(record)));
                recordCount++;
                // Cancellation is only checked when a batch is full, so up to restoreBatchSize
                // records are read between checks. A cancel seen here returns before this batch is
                // bulk indexed, so the batch leaves the count. The partial run is still recorded in
                // the catalog with partiallyRestored set.
                if (indexingRequests.size() >= restoreBatchSize) {
                    if (ctx.isCancelled()) {
                        recordCount -= indexingRequests.size();
                        // Runs before the catalog update, so even a cancelled run leaves the index
                        // read-only, refreshed and queued for range calculation.
                        retrievalIndexService.recalculateIndexRange(retrievalIndexResponse);
                        updateCatalogRestoreHistory(retrievalIndexResponse, dataLakeFilter.from(), dataLakeFilter.to(), recordCount - indexFailures.get(), indexFailures.get(), true);
                        return new Result(Result.Status.PARTIAL, retrievalIndexResponse.restoredAt(), recordCount - indexFailures.get(), filteredCount, indexFailures.get(), sw.stop().elapsed());
                    }

                    // bulk index
                    bulkIndex(indexingRequests, indexFailures);
                    // Example: 500 records against an estimate of 2000 gives 500 * 100 / 2000 =
                    // 25. Math.max keeps an estimate of 0 from dividing by zero.
                    progressCallback.accept(Ints.saturatedCast(recordCount * 100 / Math.max(estimatedRowCount, 1)));
                    // The list is reused for the next batch; bulkIndex has already returned by
                    // this point.
                    indexingRequests.clear();
                }
            }
            // index last batch
            if (!indexingRequests.isEmpty()){
                // The final, shorter batch is indexed without a cancellation check.
                bulkIndex(indexingRequests, indexFailures);
            }
            // update catalog
            if (recordCount > 0) {
                // With no records read, no catalog entry is written, but the range is still
                // recalculated and a result with zero counts is returned.
                updateCatalogRestoreHistory(retrievalIndexResponse, dataLakeFilter.from(), dataLakeFilter.to(), recordCount - indexFailures.get(), indexFailures.get(), false);
            }
            // calculate message range
            retrievalIndexService.recalculateIndexRange(retrievalIndexResponse);
            progressCallback.accept(100);

            // Retrieved documents are rows read minus index errors; Result.create marks the run
            // PARTIAL if any error occurred.
            return Result.create(retrievalIndexResponse.restoredAt(), recordCount - indexFailures.get(), filteredCount, indexFailures.get(), sw.stop().elapsed());
        }
    }

    /**
     * Parallel path. The calling thread reads one batch, waits for the fork-join pool to convert
     * it, then hands the batch to a worker for bulk indexing. The batch size plays the same role
     * as in the sequential path. Up to inflightRequests bulk requests run at once, while this
     * thread goes on reading and converting the next batch.
     */
    private Result doRetrieveArchiveParallel(IcebergCatalog catalog,
                                             String archiveName,
                                             TableIdentifier tableIdentifier,
                                             RetrievalIndexService.RetrievalIndexResponse retrievalIndexResponse,
                                             DataLakeFilter dataLakeFilter,
                                             final int restoreBatchSize,
                                             Consumer<Integer> progressCallback,
                                             JobExecutionContext ctx) throws IOException {

        final Stopwatch sw = Stopwatch.createStarted();
        final var dataLakeReader = dataLakeReaderFactory.create(catalog);
        if (!dataLakeReader.hasTable(tableIdentifier)) {
            throw new IllegalArgumentException(StringUtils.f("Table <%s> doesn't exist.", tableIdentifier));
        }

        // the incoming message batch processing is asynchronous up to this number of batches
        int inflightRequests = Ints.saturatedCast(config.retrievalInflightRequests());
        // Zero or less would leave the semaphore with no permits, so the first acquire would block
        // forever.
        if (inflightRequests < 1) {
            throw new IllegalArgumentException("Max inflight bulk request size must be greater than zero.");
        }

        LOG.debug("Running parallel restore with up to {} inflight requests, batches up to {} messages", inflightRequests, restoreBatchSize);

        // Used only as the progress denominator, as in the sequential path.
        long estimatedRowCount = dataLakeReader.estimateTimeRange(archiveName, tableIdentifier, dataLakeFilter.icebergFilter()).rowCount();

        // Read once and captured by every batch's requests.
        final ArchiveIndexSetWrapper recordRestoreIndexSet = retrievalIndexResponse.retrievalIndexSet();

        // dedicated thread pool to process the incoming bulk requests completely asynchronous
        ExecutorService bulkExecutor = Executors.newCachedThreadPool(
                new ThreadFactoryBuilder().setNameFormat("dwh-retrieval-%d").build()
        );

        // custom fork-join thread pool. prefer use of common thread pool which can be set using JVM property: java.util.concurrent.ForkJoinPool.common.parallelism
        ForkJoinPool forkJoinPool = getForkJoinPool();

        // The finally block shuts down both pools on every exit, including exceptions from
        // conversion or from a worker failure rethrown below.
        try (CloseableIterable<org.apache.iceberg.data.Record> records = dataLakeReader.readArchive(tableIdentifier, dataLakeFilter)) {
            final AtomicLong indexFailures = new AtomicLong(0);
            // Each permit stands for one bulk request that has been submitted and has not yet
            // finished. A permit is taken before submission and released by the worker when it is
            // done.
            Semaphore indexingConcurrency = new Semaphore(inflightRequests);
            // Written by the worker threads. It counts only rows whose bulk request returned
            // without throwing.
            AtomicLong recordCount = new AtomicLong();
            // The first exception a worker throws, rethrown here once every bulk request has returned.
            final AtomicReference<RuntimeException> bulkFailure = new AtomicReference<>();
            long filteredCount = 0;

            // partition records into batches of size restoreBatchSize
            var recordBatches = Iterables.partition(records, restoreBatchSize);
            // Iterables.partition pulls rows lazily in chunks. Example: 2500 rows with a batch
            // size of 1000 give batches of 1000, 1000 and 500.
            for (var batch : recordBatches) {

                // A new list for every batch, because the worker keeps this list after submission
                // while the loop moves on.
                List<IndexingRequest> indexingRequests = new ArrayList<>(restoreBatchSize);

                // fork records for async conversion to indexable
                LOG.debug("Processing batch of {} records using fork-join pool", batch.size());
                // submit then join: conversion of this batch overlaps only with bulk requests
                // already in flight, not with reading the next batch. A RuntimeException thrown
                // while converting comes out of join and leaves the method.
                ForkJoinTask<List<Indexable>> convertTask = forkJoinPool.submit(new ConvertRecordsTask(dataLakeReader, batch));

                // wait for conversion to complete
                var indexables = convertTask.join();
                indexables.forEach(indexable -> {
                    LOG.trace("Adding indexable {} to bulk request", indexable);
                    indexingRequests.add(IndexingRequest.create(recordRestoreIndexSet, indexable));
                });

                // A cancel seen here drops the batch just converted. The bulk requests still in
                // flight are waited for, so recordCount and the index range include their batches.
                if (ctx.isCancelled()) {
                    // Takes every permit without reacting to interrupts, which waits until each
                    // running worker has released its own.
                    indexingConcurrency.acquireUninterruptibly(inflightRequests);
                    retrievalIndexService.recalculateIndexRange(retrievalIndexResponse);
                    updateCatalogRestoreHistory(retrievalIndexResponse, dataLakeFilter.from(), dataLakeFilter.to(), recordCount.get() - indexFailures.get(), indexFailures.get(), true);
                    return new Result(Result.Status.PARTIAL, retrievalIndexResponse.restoredAt(), recordCount.get() - indexFailures.get(), filteredCount, indexFailures.get(), sw.stop().elapsed());
                }

                LOG.debug("Bulk indexing {} documents", indexingRequests.size());

                // bulk index
                try {
                    // Measures how long this thread waits for a free permit.
                    Stopwatch bulkLatency = Stopwatch.createStarted();

                    // acquire permit for bulk index operation
                    indexingConcurrency.acquire();
                    LOG.debug("Bulk index task finished, waited {} to submit another one", bulkLatency.stop().elapsed());

                    // run the bulk request on a worker thread of the executor
                    bulkExecutor.execute(() -> {
                        // recordCount grows only after the bulk request returns, so counts and
                        // progress reflect indexed batches, not read ones. The permit is released
                        // last, after progress is reported, even when either throws.
                        try {
                            // Runs on a bulkExecutor thread. indexFailures is the shared
                            // AtomicLong, so concurrent workers can add errors without losing any.
                            bulkIndex(indexingRequests, indexFailures);
                            // update progress
                            progressCallback.accept(Ints.saturatedCast(recordCount.addAndGet(indexingRequests.size()) * 100 / Math.max(estimatedRowCount, 1)));
                        } catch (RuntimeException e) {
                            // Only the first failure is kept; later ones are dropped. A failed
                            // batch is never added to recordCount, because the addAndGet comes
                            // after bulkIndex.
                            bulkFailure.compareAndSet(null, e);
                        } finally {
                            // release permit so the next bulk request can be submitted
                            indexingConcurrency.release();
                        }
                    });
                } catch (InterruptedException e) {
                    // Interrupted while waiting for a permit: wrapped in an unchecked exception,
                    // and the finally block still shuts down the pools.
                    throw new RuntimeException(e);
                }
            }

            // wait for the remaining in-flight bulk index requests to finish
            Stopwatch bulkLatency = Stopwatch.createStarted();
            try {
                // Taking every permit succeeds only after each worker has released its own, so no
                // bulk request is still in flight. If interrupted, the interrupt is kept and the
                // retrieval fails before the catalog update.
                indexingConcurrency.acquire(inflightRequests);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
            LOG.debug("All bulk index task finished, waited {} for final requests", bulkLatency.stop().elapsed());
            // Checked only after all permits are held, so it sees every worker's outcome. A worker
            // failure ends the retrieval here, with no catalog entry and no range recalculation.
            if (bulkFailure.get() != null) {
                throw bulkFailure.get();
            }

            // update catalog
            if (recordCount.get() > 0) {
                // As in the sequential path, an empty read writes no catalog entry.
                updateCatalogRestoreHistory(retrievalIndexResponse, dataLakeFilter.from(), dataLakeFilter.to(), recordCount.get() - indexFailures.get(), indexFailures.get(), false);
            }
            // calculate message range
            retrievalIndexService.recalculateIndexRange(retrievalIndexResponse);
            progressCallback.accept(100);

            return Result.create(retrievalIndexResponse.restoredAt(), recordCount.get() - indexFailures.get(), filteredCount, indexFailures.get(), sw.stop().elapsed());
        } finally {
            // shutdown stops new tasks and does not wait for queued ones. On the common pool it
            // has no effect, per the ForkJoinPool contract.
            forkJoinPool.shutdown();
            bulkExecutor.shutdown();
        }
    }

    /**
     * Use a dedicated fork-join thread pool if a positive number of convert threads is configured,
     * otherwise fall back to the common fork-join pool.
     */
    private ForkJoinPool getForkJoinPool() {

        // A dedicated pool is built per call and shut down by the caller's finally block.
        if (config.parallelRetrievalEnabled()) {
            // hint to use the common pool
            if (config.retrievalConvertThreads() <= 0) {
                LOG.debug("Using common fork-join pool.");
                // Its parallelism comes from the JVM, as the comment in the parallel path
                // describes.
                return ForkJoinPool.commonPool();
            }
            // dedicated pool
            LOG.debug("Using dedicated fork-join pool with {} threads.", config.retrievalConvertThreads());
            // saturatedCast clamps a larger long setting to Integer.MAX_VALUE before the
            // ForkJoinPool constructor sees it.
            return new ForkJoinPool(Ints.saturatedCast(config.retrievalConvertThreads()));
        } else {
            LOG.debug("Parallel retrieval disabled.");
            return ForkJoinPool.commonPool();
        }
    }

    /**
     * A task that converts a list of Iceberg records to Graylog indexables in parallel using a fork-join pool.
     */
    private class ConvertRecordsTask extends RecursiveTask<List<Indexable>> {
        private final DataLakeReader dataLakeReader;
        private final List<org.apache.iceberg.data.Record> batch;

        public ConvertRecordsTask(DataLakeReader dataLakeReader, List<org.apache.iceberg.data.Record> batch) {
            this.dataLakeReader = dataLakeReader;
            this.batch = batch;
        }

        /**
         * Splits at most one level. Example: 1000 records with a convert batch size of 300 are
         * partitioned into 300, 300, 300 and 100. Each part is at or below the threshold, so it
         * converts directly. The convert batch size must be positive when a split happens, since
         * Iterables.partition rejects zero or less.
         */
        @Override
        protected List<Indexable> compute() {
            if (batch.size() > config.retrievalConvertBatchSize()) {
                // split the task into smaller batches
                var smallTasks = StreamSupport.stream(Iterables.partition(batch, Ints.saturatedCast(config.retrievalConvertBatchSize())).spliterator(), false)
                        .map(records -> new ConvertRecordsTask(dataLakeReader, records))
                        .toList();

                LOG.trace("Forking {} tasks to convert records", smallTasks.size());

                // invokeAll forks every subtask, waits for all of them and rethrows a subtask's
                // exception. The returned list keeps the order of smallTasks, so the flattened
                // result keeps record order.
                var forkResults = ForkJoinTask.invokeAll(smallTasks);

                return forkResults.stream()
                        .map(ForkJoinTask::join)
                        .flatMap(Collection::stream)
                        .toList();
            } else {
                LOG.trace("Task decomposed to {} records, converting to indexable", batch.size());
                return convert();
            }
        }

        /**
         * An IOException from one record is wrapped in a RuntimeException, which fails the whole
         * task and, through join, the retrieval. The returned list is unmodifiable.
         */
        private List<Indexable> convert() {
            return batch.stream()
                    .map(record -> {
                        try {
                            LOG.trace("Converting record {}", record);
                            return dataLakeReader.toIndexable(record);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    })
                    .toList();
        }
    }

    /**
     * Each call records a separate restore operation with a fresh ObjectId hex string as its id,
     * so repeated calls never share an id. restoredDocuments is the count already reduced by index
     * errors.
     */
    private void updateCatalogRestoreHistory(RetrievalIndexService.RetrievalIndexResponse retrievalIndexResponse,
                                             Instant from,
                                             Instant to,
                                             long restoredDocuments,
                                             long indexFailures,
                                             boolean partiallyRestored) {
        List<CatalogEntry.RestoreIndex> restoredIndices = List.of(new CatalogEntry.RestoreIndex(
                retrievalIndexResponse.retrievalIndexSet().getConfig().id(),
                retrievalIndexResponse.targetIndexName()));
        final CatalogEntry.RestoreOperation restoreOperation = new CatalogEntry.RestoreOperation(
                new ObjectId().toHexString(),
                restoredIndices,
                from,
                to,
                retrievalIndexResponse.restoredAt(),
                restoredDocuments,
                indexFailures,
                partiallyRestored);

        catalogService.addRestoreOperation(retrievalIndexResponse.streamId(), restoreOperation);
    }

    /**
     * Adds the number of error entries in the bulk response to the shared counter. Rows without an
     * error entry count as retrieved.
     */
    private void bulkIndex(List<IndexingRequest> indexingRequests, AtomicLong indexFailures) {
        indexFailures.addAndGet(messages.bulkIndexRequests(indexingRequests, false).errors().size());
    }

    public record Result(Status status, Instant restoredAt, long retrievedDocuments, long filteredDocuments,
                         long indexFailures, Duration duration) {

        public enum Status {
            COMPLETE,
            PARTIAL
        }

        /**
         * Status follows the errors only: 0 failures gives COMPLETE and 3 gives PARTIAL. The
         * cancel paths build PARTIAL directly with the canonical constructor.
         */
        public static Result create(Instant restoredAt, long restoredDocuments, long filteredDocuments,
                                    long indexFailures, Duration duration) {
            return new Result(indexFailures > 0 ? Status.PARTIAL : Status.COMPLETE, restoredAt, restoredDocuments,
                    filteredDocuments, indexFailures, duration);
        }
    }
}
