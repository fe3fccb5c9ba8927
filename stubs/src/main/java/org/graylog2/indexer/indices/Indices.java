// Stand-in for the host server's index operations on its search cluster. The cluster is held in memory:
// each index keeps its documents by id, its mappings and settings, and its read-only and reopened marks.
package org.graylog2.indexer.indices;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.graylog2.indexer.IndexSet;

public class Indices {
    private final Map<String, Index> indices = new ConcurrentHashMap<>();

    private static final class Index {
        final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<>();
        final Map<String, Object> mappings;
        final Map<String, Object> settings;
        volatile boolean readOnly;
        volatile boolean reopened;

        Index(Map<String, Object> mappings, Map<String, Object> settings) {
            this.mappings = Map.copyOf(mappings);
            this.settings = Map.copyOf(settings);
        }
    }

    public boolean create(String indexName, IndexSet indexSet) {
        return create(indexName, indexSet, Map.of(), Map.of(
                "number_of_shards", indexSet.getConfig().shards(),
                "number_of_replicas", indexSet.getConfig().replicas()));
    }

    public boolean create(String indexName, IndexSet indexSet, Map<String, Object> mappings, Map<String, Object> settings) {
        return indices.putIfAbsent(indexName, new Index(mappings, settings)) == null;
    }

    public boolean exists(String indexName) {
        return indices.containsKey(indexName);
    }

    public Set<String> names() {
        return Set.copyOf(indices.keySet());
    }

    /**
     * Answers at once, Green if the index exists and Red if not, whereas the server's call waits
     * on the cluster for the index to recover.
     */
    public HealthStatus waitForRecovery(String indexName) {
        return exists(indexName) ? HealthStatus.Green : HealthStatus.Red;
    }

    public static <E extends Exception> void checkIfHealthy(HealthStatus status, Function<HealthStatus, E> errorSupplier) throws E {
        if (status == HealthStatus.Red) {
            throw errorSupplier.apply(status);
        }
    }

    public boolean isReopened(String indexName) {
        return index(indexName).reopened;
    }

    public void markIndexReopened(String indexName) {
        index(indexName).reopened = true;
    }

    /**
     * Only a flag here, which store checks; the server's call blocks writes through the index's
     * settings on the cluster.
     */
    public void setReadOnly(String indexName) {
        index(indexName).readOnly = true;
    }

    public boolean isReadOnly(String indexName) {
        return index(indexName).readOnly;
    }

    // Documents are visible as soon as they are written; a refresh only needs the index to exist.
    public void refresh(String indexName) {
        index(indexName);
    }

    public Map<String, Object> indexMapping(String indexName) {
        return index(indexName).mappings;
    }

    public Map<String, Object> indexSettings(String indexName) {
        return index(indexName).settings;
    }

    /**
     * Stores a document; a missing or read-only index refuses it.
     */
    public void store(String indexName, String id, Map<String, Object> document) {
        final Index index = index(indexName);
        if (index.readOnly) {
            throw new IllegalStateException("Index <" + indexName + "> is read-only");
        }
        index.documents.put(id, document);
    }

    public Map<String, Map<String, Object>> documents(String indexName) {
        return Map.copyOf(index(indexName).documents);
    }

    private Index index(String indexName) {
        final Index index = indices.get(indexName);
        if (index == null) {
            throw new IllegalArgumentException("Index <" + indexName + "> does not exist");
        }
        return index;
    }
}
