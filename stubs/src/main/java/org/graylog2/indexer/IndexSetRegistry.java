// Stand-in for the host server's registry of index sets.
package org.graylog2.indexer;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows only the sets added here, not the server's stored configurations.
 */
public class IndexSetRegistry {
    private final Map<String, IndexSet> indexSets = new ConcurrentHashMap<>();

    public Optional<IndexSet> get(String indexSetId) {
        return Optional.ofNullable(indexSetId).map(indexSets::get);
    }

    public List<IndexSet> getAll() {
        return List.copyOf(indexSets.values());
    }

    public void add(IndexSet indexSet) {
        indexSets.put(indexSet.getConfig().id(), indexSet);
    }
}
