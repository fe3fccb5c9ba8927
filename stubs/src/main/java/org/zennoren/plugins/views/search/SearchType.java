// Stand-in for the host server's search type: one part of a query, with its own result.
package org.zennoren.plugins.views.search;

import java.util.Optional;

import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;

public interface SearchType {
    String id();

    /**
     * A range of its own that overrides the query's; none by default.
     */
    default Optional<TimeRange> timerange() {
        return Optional.empty();
    }

    interface Result {
        String id();
    }
}
