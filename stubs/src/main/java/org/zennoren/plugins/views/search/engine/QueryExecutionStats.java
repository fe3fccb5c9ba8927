// Stand-in for the host server's execution statistics of a query: duration in ms and the effective range.
package org.zennoren.plugins.views.search.engine;

import org.graylog2.plugin.indexer.searches.timeranges.AbsoluteRange;

public record QueryExecutionStats(long duration, AbsoluteRange effectiveTimeRange) {
    public static QueryExecutionStats empty() {
        return builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private long duration;
        private AbsoluteRange effectiveTimeRange;

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder effectiveTimeRange(AbsoluteRange effectiveTimeRange) {
            this.effectiveTimeRange = effectiveTimeRange;
            return this;
        }

        public QueryExecutionStats build() {
            return new QueryExecutionStats(duration, effectiveTimeRange);
        }
    }
}
