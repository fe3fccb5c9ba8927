package org.zennoren.plugins.archive.indexer;

import jakarta.inject.Inject;

import java.util.Optional;

import org.graylog2.indexer.IndexSet;
import org.graylog2.indexer.IndexSetRegistry;

/**
 * Finds the index set that restored archives are written to: the one whose indices carry the
 * restored archive prefix.
 */
public class ArchiveIndexSetProvider {
    public static final String RESTORED_ARCHIVE_INDEX_PREFIX = "restored-archive";

    private final IndexSetRegistry indexSetRegistry;

    @Inject
    public ArchiveIndexSetProvider(IndexSetRegistry indexSetRegistry) {
        this.indexSetRegistry = indexSetRegistry;
    }

    public Optional<IndexSet> get() {
        return indexSetRegistry.getAll().stream()
                .filter(indexSet -> RESTORED_ARCHIVE_INDEX_PREFIX.equals(indexSet.getConfig().indexPrefix()))
                .findFirst();
    }
}
