/*
 * Converts data lake rows into a search QueryResult for one search type of a query. It looks up
 * that search type in the query to get its effective time range. It then turns that range into an
 * absolute range, used both for the rows' result and for the execution stats. The job status maps
 * onto a query state. Rows become message summaries inside a single search-type entry, and no
 * entry is added when no rows are given.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.zennoren.plugins.datawarehouse.iceberg.query.DataLakeRow;
import org.zennoren.plugins.datawarehouse.iceberg.query.executionstats.ExecutionStats;
import org.zennoren.plugins.datawarehouse.iceberg.search.IcebergRowsList;
import org.zennoren.plugins.views.search.Query;
import org.zennoren.plugins.views.search.QueryResult;
import org.zennoren.plugins.views.search.SearchType;
import org.zennoren.plugins.views.search.engine.QueryExecutionStats;
import org.zennoren.plugins.views.search.errors.SearchError;
import org.zennoren.plugins.views.search.jobs.SearchJobStatus;
import org.graylog2.plugin.indexer.searches.timeranges.AbsoluteRange;
import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;
import org.graylog2.rest.models.messages.responses.ResultMessageSummary;

public class DataLakeQueryResultToQueryResultMapper {
    /**
     * Variant without execution stats, so the result gets QueryExecutionStats.empty().
     */
    public QueryResult toResult(final List<DataLakeRow> rows,
                                final Query query,
                                final String searchTypeId,
                                final Set<SearchError> errors,
                                final SearchJobStatus searchJobStatus) {
        return toResult(rows, query, searchTypeId, errors, searchJobStatus, null);
    }

    /**
     * Resolving the time range comes first, so a search type id that is missing from the query
     * throws even when there are no rows.
     */
    public QueryResult toResult(final List<DataLakeRow> rows,
                                final Query query,
                                final String searchTypeId,
                                final Set<SearchError> errors,
                                final SearchJobStatus searchJobStatus,
                                final ExecutionStats dataLakeExecutionStats) {
        final TimeRange effectiveTimeRange = retrieveEffectiveTimeRange(searchTypeId, query);
        // The effective range may be relative or keyword based. Copying its resolved from and to
        // gives a fixed absolute range.
        final AbsoluteRange absoluteEffectiveTimeRange = AbsoluteRange.create(effectiveTimeRange.getFrom(), effectiveTimeRange.getTo());

        // A null or empty row list leaves the searchTypes map empty, rather than holding an empty
        // result for the id.
        return QueryResult.builder()
                .query(query)
                .errors(errors)
                .searchTypes((rows == null || rows.isEmpty()) ? Map.of() : Map.of(searchTypeId, rowsToSearchTypeResult(rows, searchTypeId, absoluteEffectiveTimeRange)))
                .state(from(searchJobStatus))
                .executionStats(dataLakeExecutionStats == null ? QueryExecutionStats.empty() : createQueryExecutionStatsFrom(dataLakeExecutionStats, absoluteEffectiveTimeRange))
                .build();
    }

    /**
     * Copies only the duration from the data lake stats and attaches the effective range.
     */
    QueryExecutionStats createQueryExecutionStatsFrom(ExecutionStats dataLakeExecutionStats, final AbsoluteRange effectiveTimerange){
        return QueryExecutionStats.builder()
                .duration(dataLakeExecutionStats.duration())
                .effectiveTimeRange(effectiveTimerange)
                .build();
    }

    /**
     * ERROR maps to FAILED and RUNNING to INCOMPLETE; every other status counts as COMPLETED. A
     * null status makes the enum switch throw NullPointerException.
     */
    QueryResult.State from(final SearchJobStatus searchJobStatus){
        QueryResult.State state;

        switch(searchJobStatus){
            case ERROR:
                state = QueryResult.State.FAILED;
                break;
            case RUNNING:
                state = QueryResult.State.INCOMPLETE;
                break;
            default:
                state = QueryResult.State.COMPLETED;
        }

        return state;
    }

    /**
     * Builds the rows-list result for one search type. totalResults is the number of rows handed
     * in, not a count of all matches. Each message is wrapped with a null first argument and the
     * fixed index name "no-index".
     */
    IcebergRowsList.Result rowsToSearchTypeResult(final List<DataLakeRow> rows,
                                                  final String searchTypeId,
                                                  final AbsoluteRange effectiveTimeRange) {
        return IcebergRowsList.Result.Builder
                .create()
                .id(searchTypeId)
                .effectiveTimerange(effectiveTimeRange)
                .totalResults(rows.size())
                .messages(
                        rows.stream()
                                .map(DataLakeRow::dataWarehouseMessage)
                                .map(message -> ResultMessageSummary.create(null, message, "no-index"))
                                .collect(Collectors.toList())
                )
                .build();
    }

    /**
     * Finds the first search type whose id equals searchTypeId, and throws IllegalStateException
     * naming both ids if none matches.
     */
    private TimeRange retrieveEffectiveTimeRange(final String searchTypeId, final Query query) {
        final SearchType searchType = query.searchTypes().stream()
                .filter(sType -> searchTypeId.equals(sType.id()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException(String.format(Locale.US,
                        "Search type (id = %s) expected to be part of the query (id = %s), but was not present there.", searchTypeId, query.id())));

        return query.effectiveTimeRange(searchType);
    }
}
