// Stand-in for the host server's index set implementation: its indices are named <prefix>_<number> in the
// stand-in cluster, and writes go to the newest of them.
package org.graylog2.indexer;

import java.util.Comparator;
import java.util.regex.Pattern;

import org.graylog2.indexer.indexset.IndexSetConfig;
import org.graylog2.indexer.indices.Indices;

public class InMemoryIndexSet implements IndexSet {
    private final IndexSetConfig config;
    private final Indices indices;

    public InMemoryIndexSet(IndexSetConfig config, Indices indices) {
        this.config = config;
        this.indices = indices;
    }

    @Override
    public IndexSetConfig getConfig() {
        return config;
    }

    @Override
    public String getWriteIndexAlias() {
        return getNewestIndex();
    }

    @Override
    public String getNewestIndex() {
        final Pattern pattern = Pattern.compile(Pattern.quote(config.indexPrefix()) + "_(\\d+)");
        return indices.names().stream()
                .filter(name -> pattern.matcher(name).matches())
                .max(Comparator.comparingLong(name -> Long.parseLong(name.substring(config.indexPrefix().length() + 1))))
                .orElseThrow(() -> new IllegalStateException("Index set <" + config.id() + "> has no index"));
    }
}
