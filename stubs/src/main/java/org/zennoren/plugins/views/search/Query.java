// Stand-in for the host server's search query: its id, time range and search types.
package org.zennoren.plugins.views.search;

import java.util.Set;

import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;

public record Query(String id, TimeRange timerange, Set<SearchType> searchTypes) {
    /**
     * The search type's own range if it has one, else the query's.
     */
    public TimeRange effectiveTimeRange(SearchType searchType) {
        return searchType.timerange().orElse(timerange);
    }
}
