/*
 * Defines the result a data lake rows search returns, plus a builder that collects its four values
 * one setter at a time and copies them into an immutable Result on build().
 */
package org.zennoren.plugins.datawarehouse.iceberg.search;

import java.util.List;

import org.graylog2.plugin.indexer.searches.timeranges.AbsoluteRange;
import org.graylog2.rest.models.messages.responses.ResultMessageSummary;
import org.zennoren.plugins.views.search.SearchType;

/**
 * Search type listing rows read from the data lake.
 */
public final class IcebergRowsList {
    /**
     * Private, so the class is never instantiated and only serves to hold Result.
     */
    private IcebergRowsList() {
    }

    /**
     * One page of rows: the messages shown, the total number of matching rows, and the absolute
     * time range that was searched. totalResults is set on its own and is not derived from
     * messages().size().
     */
    public record Result(String id, List<ResultMessageSummary> messages, long totalResults,
                         AbsoluteRange effectiveTimerange) implements SearchType.Result {

        public static final class Builder {
            private String id;
            /**
             * Starts as an empty immutable list, so a Result built without calling messages()
             * holds no null list. Passing null to messages() still stores null.
             */
            private List<ResultMessageSummary> messages = List.of();
            /**
             * Stays 0 and effectiveTimerange stays null unless their setters are called before
             * build().
             */
            private long totalResults;
            private AbsoluteRange effectiveTimerange;

            public static Builder create() {
                return new Builder();
            }

            public Builder id(String id) {
                this.id = id;
                return this;
            }

            public Builder messages(List<ResultMessageSummary> messages) {
                this.messages = messages;
                return this;
            }

            public Builder totalResults(long totalResults) {
                this.totalResults = totalResults;
                return this;
            }

            public Builder effectiveTimerange(AbsoluteRange effectiveTimerange) {
                this.effectiveTimerange = effectiveTimerange;
                return this;
            }

            public Result build() {
                return new Result(id, messages, totalResults, effectiveTimerange);
            }
        }
    }
}
