// Stand-in for the host server's result of one query: the results per search type, errors, state and stats.
package org.zennoren.plugins.views.search;

import java.util.Map;
import java.util.Set;

import org.zennoren.plugins.views.search.engine.QueryExecutionStats;
import org.zennoren.plugins.views.search.errors.SearchError;

public record QueryResult(Query query, Map<String, SearchType.Result> searchTypes, Set<SearchError> errors,
                          State state, QueryExecutionStats executionStats) {
    public enum State { INCOMPLETE, FAILED, COMPLETED }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Query query;
        private Map<String, SearchType.Result> searchTypes = Map.of();
        private Set<SearchError> errors = Set.of();
        private State state;
        private QueryExecutionStats executionStats = QueryExecutionStats.empty();

        public Builder query(Query query) {
            this.query = query;
            return this;
        }

        public Builder searchTypes(Map<String, SearchType.Result> searchTypes) {
            this.searchTypes = searchTypes;
            return this;
        }

        public Builder errors(Set<SearchError> errors) {
            this.errors = errors;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder executionStats(QueryExecutionStats executionStats) {
            this.executionStats = executionStats;
            return this;
        }

        public QueryResult build() {
            return new QueryResult(query, searchTypes, errors, state, executionStats);
        }
    }
}
