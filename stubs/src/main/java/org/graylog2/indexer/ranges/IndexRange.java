// Stand-in for the host server's index range: the earliest and latest message timestamps of an index.
package org.graylog2.indexer.ranges;

import org.joda.time.DateTime;

public record IndexRange(String indexName, DateTime begin, DateTime end, DateTime calculatedAt) {
}
