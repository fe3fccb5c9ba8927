/*
 * Receives the growing list of rows a running data lake query has produced and writes progress
 * into the search job state. On each callback it either reports only a percentage, or, once at
 * least one more full page has arrived since the last store, it also stores a partial result. That
 * partial result is trimmed to whole pages and to the request limit. The only mutable state is
 * rowsStoredSoFar, so each instance serves one job and expects callbacks in the order rows arrive.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.progress;

import com.google.inject.assistedinject.Assisted;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.zennoren.plugins.datawarehouse.iceberg.query.DataLakeRow;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.DataLakeQueryRequest;
import org.zennoren.plugins.datawarehouse.iceberg.query.utils.DataLakeQueryResultToQueryResultMapper;
import org.zennoren.plugins.views.search.Query;
import org.zennoren.plugins.views.search.jobs.SearchJobStateService;
import org.zennoren.plugins.views.search.jobs.SearchJobStatus;

public class StoreProgressInSearchJobStateQueryProgressListener implements QueryProgressListener {
    private final SearchJobStateService searchJobStateService;
    private final DataLakeQueryResultToQueryResultMapper dataLakeQueryResultToQueryResultMapper;
    private final String searchJobId;
    private final Query associatedSearchApiQuery;
    private final String associatedSearchTypeId;
    private final DataLakeQueryRequest request;
    /**
     * Row count last stored as a partial result. The next callback's list size is compared against
     * it to detect a new complete page.
     */
    private int rowsStoredSoFar;

    @Inject
    public StoreProgressInSearchJobStateQueryProgressListener(
        @Assisted("jobid") String searchJobId,
        @Assisted("query") Query associatedSearchApiQuery,
        @Assisted("search") String associatedSearchTypeId,
        @Assisted("request") DataLakeQueryRequest request,
        SearchJobStateService searchJobStateService,
        DataLakeQueryResultToQueryResultMapper dataLakeQueryResultToQueryResultMapper) {
        this.searchJobStateService = searchJobStateService;
        this.dataLakeQueryResultToQueryResultMapper = dataLakeQueryResultToQueryResultMapper;
        this.searchJobId = searchJobId;
        this.associatedSearchApiQuery = associatedSearchApiQuery;
        this.associatedSearchTypeId = associatedSearchTypeId;
        this.request = request;
        rowsStoredSoFar = 0;
    }

    @Override
    public void onProgressChanged(List<DataLakeRow> rows) {
        // An empty list changes nothing, not even the percentage.
        if(rows.isEmpty()) {
            return;
        }

        // Example with page size 20 and 40 rows already stored: 55 rows gives 55 < 60, so only the
        // percentage changes, while 60 rows stores a result again.
        if (atLeastOneNewCompletePage(rows)) {
            // Rounds down to whole pages, then caps at the limit. With page size 20 and limit 50,
            // this gives 40 for 47 rows and 50 for 67 rows. A page size of zero makes the modulo
            // throw ArithmeticException.
            final int howManyToStore = Math.min(rows.size() - (rows.size() % request.pageSize()), request.limit());

            final List<DataLakeRow> rowsFinal = rows.stream().limit(howManyToStore).collect(Collectors.toList());
            // The stored result has no errors and RUNNING status, which the mapper turns into an
            // incomplete query state. Progress is computed from the full list size, not the
            // trimmed count.
            searchJobStateService.changeProgress(searchJobId, estimateProgress(request, rows.size()), dataLakeQueryResultToQueryResultMapper.toResult(rowsFinal, associatedSearchApiQuery, associatedSearchTypeId, Set.of(), SearchJobStatus.RUNNING), null);

            rowsStoredSoFar = howManyToStore;
        } else {
            searchJobStateService.changeProgress(searchJobId, estimateProgress(request, rows.size()));
        }
    }

    private boolean atLeastOneNewCompletePage(final List<DataLakeRow> rows) {
        return rows.size() >= rowsStoredSoFar + request.pageSize();
    }

    /**
     * Estimates progress as the share of rows received relative to the request limit.
     * The estimate is capped at 99%, so that it never reports the maximum progress of 100.
     */
    private int estimateProgress(final DataLakeQueryRequest request, final int rowNums) {
        // Example: limit 100 with 37 rows gives 37; 150 rows gives 150, capped to 99.
        return Math.min((100 * rowNums) / request.limit(), 99);
    }
}
