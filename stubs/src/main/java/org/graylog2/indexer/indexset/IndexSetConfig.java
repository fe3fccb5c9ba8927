// Stand-in for the host server's index set configuration.
package org.graylog2.indexer.indexset;

public record IndexSetConfig(String id, String title, String indexPrefix, int shards, int replicas) {
}
