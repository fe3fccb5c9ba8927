/*
 * An index set that takes its configuration from the wrapped set but reports one fixed target
 * index as both its write alias and its newest index. Any code that asks this set for either name
 * therefore gets the target index instead of the wrapped set's own.
 */
package org.zennoren.plugins.archive.indexer;

import org.graylog2.indexer.IndexSet;
import org.graylog2.indexer.indexset.IndexSetConfig;

/**
 * The archive index set, writing to one target index.
 */
public class ArchiveIndexSetWrapper implements IndexSet {
    private final IndexSet indexSet;
    private final String targetIndexName;

    public ArchiveIndexSetWrapper(IndexSet indexSet, String targetIndexName) {
        this.indexSet = indexSet;
        this.targetIndexName = targetIndexName;
    }

    @Override
    public IndexSetConfig getConfig() {
        return indexSet.getConfig();
    }

    @Override
    public String getWriteIndexAlias() {
        return targetIndexName;
    }

    @Override
    public String getNewestIndex() {
        return targetIndexName;
    }
}
