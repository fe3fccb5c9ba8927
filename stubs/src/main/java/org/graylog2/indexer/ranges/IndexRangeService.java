// Stand-in for the host server's index range service: it calculates an index's range from the timestamps of
// its documents and keeps the ranges in memory.
package org.graylog2.indexer.ranges;

import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.graylog2.database.NotFoundException;
import org.graylog2.indexer.indices.Indices;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Ranges live only in this map and are lost when the process ends, unlike the server, which stores
 * index ranges in MongoDB.
 */
public class IndexRangeService {
    private final Indices indices;
    private final Map<String, IndexRange> ranges = new ConcurrentHashMap<>();

    @Inject
    public IndexRangeService(Indices indices) {
        this.indices = indices;
    }

    public IndexRange calculateRange(String index) {
        final List<DateTime> timestamps = indices.documents(index).values().stream()
                .map(document -> (DateTime) document.get("timestamp"))
                .toList();
        final DateTime epoch = new DateTime(0L, DateTimeZone.UTC);
        return new IndexRange(index,
                timestamps.stream().min(Comparator.naturalOrder()).orElse(epoch),
                timestamps.stream().max(Comparator.naturalOrder()).orElse(epoch),
                DateTime.now(DateTimeZone.UTC));
    }

    public void save(IndexRange range) {
        ranges.put(range.indexName(), range);
    }

    public IndexRange get(String index) throws NotFoundException {
        final IndexRange range = ranges.get(index);
        if (range == null) {
            throw new NotFoundException("No index range for index <" + index + ">");
        }
        return range;
    }
}
