// Stand-in for the host server's index set: a group of indices with a configuration and an index written to.
package org.graylog2.indexer;

import org.graylog2.indexer.indexset.IndexSetConfig;

public interface IndexSet {
    IndexSetConfig getConfig();

    String getWriteIndexAlias();

    String getNewestIndex();
}
