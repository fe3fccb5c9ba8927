/*
 * Prepares and finishes the temporary index that a data lake retrieval writes into.
 * createRetrievalIndex builds a name from the stream id and restore time, rejects a name that
 * already exists, and wraps the archive index set with that name. It then creates the index, waits
 * for it to become healthy and marks it reopened. If the stream's title starts with the prefix
 * constant, the new index copies the mappings and settings of the newest index in the stream's own
 * index set. recalculateIndexRange runs after writing: it makes the index read-only, refreshes it
 * and submits a range job.
 */
package org.zennoren.plugins.datawarehouse.archive;

import jakarta.inject.Inject;

import java.io.IOException;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.zennoren.plugins.archive.indexer.ArchiveIndexSetProvider;
import org.zennoren.plugins.archive.indexer.ArchiveIndexSetWrapper;
import org.graylog2.database.NotFoundException;
import org.graylog2.indexer.IndexSet;
import org.graylog2.indexer.IndexSetRegistry;
import org.graylog2.indexer.indices.Indices;
import org.graylog2.indexer.ranges.CreateNewSingleIndexRangeJob;
import org.graylog2.plugin.streams.Stream;
import org.graylog2.shared.utilities.StringUtils;
import org.graylog2.streams.StreamService;
import org.graylog2.system.jobs.SystemJobConcurrencyException;
import org.graylog2.system.jobs.SystemJobManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetrievalIndexService {
    private static final Logger LOG = LoggerFactory.getLogger(RetrievalIndexService.class);
    /**
     * A stream whose title starts with this prefix gets its retrieval index shaped after its own
     * index set; other streams get the default.
     */
    private static final String ILLUMINATE_TITLE_PREFIX = "Illuminate:";
    private final ArchiveIndexSetProvider archiveIndexSetProvider;
    private final CreateNewSingleIndexRangeJob.Factory singleIndexRangeJobFactory;
    private final IndexSetRegistry indexSetRegistry;
    private final Indices indices;
    private final StreamService streamService;
    private final SystemJobManager systemJobManager;

    @Inject
    RetrievalIndexService(ArchiveIndexSetProvider archiveIndexSetProvider,
                          CreateNewSingleIndexRangeJob.Factory singleIndexRangeJobFactory,
                          IndexSetRegistry indexSetRegistry,
                          Indices indices,
                          StreamService streamService,
                          SystemJobManager systemJobManager) {


        this.archiveIndexSetProvider = archiveIndexSetProvider;
        this.singleIndexRangeJobFactory = singleIndexRangeJobFactory;
        this.systemJobManager = systemJobManager;
        this.indices = indices;
        this.indexSetRegistry = indexSetRegistry;
        this.streamService = streamService;
    }

    public RetrievalIndexResponse createRetrievalIndex(Instant restoredAt,
                                                       String streamId) throws IOException {
        // With no archive index set available, this throws IllegalStateException before anything
        // is created.
        final IndexSet archiveIndexSet = getArchiveIndexSet();
        final String targetIndexName = restoreIndexName(streamId, restoredAt);

        // safety dance
        validateIndexDoesNotExist(targetIndexName);

        // wrapping the global archive index set config with the target index name, making it temporary
        ArchiveIndexSetWrapper restoreIndexSet = new ArchiveIndexSetWrapper(archiveIndexSet, targetIndexName);

        // extract index mapping and settings
        var retrievalIndexMetaData = getRetrievalIndexMetaData(streamId);
        // The metadata record stores settings first, but indices.create takes mappings before
        // settings, so the fields are passed in swapped order. An empty Optional uses the default
        // create.
        var indexCreated = retrievalIndexMetaData
                .map(indexMetaData -> indices.create(targetIndexName, restoreIndexSet, indexMetaData.mappings, indexMetaData.indexSettings))
                .orElseGet(() -> indices.create(targetIndexName, restoreIndexSet));

        // A false result becomes a checked IOException, which retrieveArchive passes on to its
        // caller.
        if (!indexCreated) {
            throw new IOException(StringUtils.f("Couldn't create index <%s>", targetIndexName));
        }

        // wait health
        Indices.checkIfHealthy(
                indices.waitForRecovery(targetIndexName),
                status -> new IOException(StringUtils.f("Timed out waiting for index <%s> to be healthy!", targetIndexName)));

        // enable writing
        if(!indices.isReopened(targetIndexName)) {
            // Called only when the index is not yet marked reopened.
            indices.markIndexReopened(targetIndexName);
        }

        // The same restoredAt goes into the name and the response, so the catalog entry and the
        // index name match.
        return new RetrievalIndexResponse(streamId, targetIndexName, restoreIndexSet, restoredAt);
    }

    private IndexSet getArchiveIndexSet() {
        return archiveIndexSetProvider.get().orElseThrow(() -> new IllegalStateException("Unable to find target index set for archive retrieval."));
    }

    private void validateIndexDoesNotExist(String targetIndexName) {
        if (indices.exists(targetIndexName)) {
            throw new IllegalArgumentException(StringUtils.f("Index <%s> already exists.", targetIndexName));
        }
    }

    /**
     * A missing stream is logged and treated like a stream without the prefix, so the index is
     * still created with defaults. A null title is handled the same way.
     */
    private Optional<RetrievalIndexMetaData> getRetrievalIndexMetaData(String streamId) {
        try {
            Stream stream = streamService.load(streamId);
            String title = stream.getTitle();
            if(title != null && title.startsWith(ILLUMINATE_TITLE_PREFIX)) {
                return getIlluminateMetaData(stream);
            }
        } catch (NotFoundException ex) {
            LOG.info("No stream found for id {}", streamId);
        }
        return Optional.empty();
    }

    /**
     * Generate a temporary index name for the given stream and restored timestamp
     */
    public static String restoreIndexName(String streamId, Instant restoreTime) {
        // Example: stream "abc" restored at 1234 epoch millis gives
        // "restored-archive-data-lake-abc_1234". Millisecond precision is all that separates two
        // retrievals of one stream.
        return "restored-archive-data-lake-%s_%s".formatted(streamId, restoreTime.toEpochMilli());
    }

    /**
     * The order is fixed: writes are blocked, then a refresh makes all writes searchable, then the
     * range job is submitted. If the job cannot be submitted because of a concurrency conflict,
     * this only logs a warning, and the retrieval still returns normally.
     */
    public void recalculateIndexRange(RetrievalIndexResponse retrievalIndexResponse) {
        String targetIndexName = retrievalIndexResponse.targetIndexName();
        indices.setReadOnly(targetIndexName);
        indices.refresh(targetIndexName);
        try {
            systemJobManager.submit(singleIndexRangeJobFactory.create(Set.of(), targetIndexName));
        } catch (SystemJobConcurrencyException e) {
            LOG.warn("Unable to trigger index range calculation for index: {}", targetIndexName, e);
        }
    }

    /**
     * Empty when the registry does not know the stream's index set id. Only the newest index of
     * the set is used as the template.
     */
    private Optional<RetrievalIndexMetaData> getIlluminateMetaData(Stream stream) {
        return indexSetRegistry.get(stream.getIndexSetId())
                .map(indexSet -> {

                    String newestIndex = indexSet.getNewestIndex();

                    // extract index mapping and settings
                    Map<String, Object> indexMapping = indices.indexMapping(newestIndex);
                    Map<String, Object> indexSettings = indices.indexSettings(newestIndex);
                    return new RetrievalIndexMetaData(indexSettings, indexMapping);
                });
    }

    public record RetrievalIndexResponse(String streamId, String targetIndexName, ArchiveIndexSetWrapper retrievalIndexSet,
                                         Instant restoredAt) {
    }

    public record RetrievalIndexMetaData(Map<String,Object> indexSettings, Map<String,Object> mappings){}
}
