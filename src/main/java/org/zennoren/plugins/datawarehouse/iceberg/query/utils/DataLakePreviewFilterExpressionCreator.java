/*
 * Turns request objects into Iceberg filter expressions. Each request shape ends up in
 * DataLakeFilterFactory with a time window, field filters, inclusion type and operator. For paged
 * searches, the factory's expression is AND-ed with a keyset condition taken from the search-after
 * cursor.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.utils;

import jakarta.inject.Singleton;

import java.time.Instant;
import java.util.Set;

import org.apache.iceberg.expressions.Expression;
import org.apache.iceberg.expressions.Expressions;
import org.zennoren.plugins.datawarehouse.iceberg.filter.DataLakeFilterFactory;
import org.zennoren.plugins.datawarehouse.iceberg.filter.IcebergFilter;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.DataLakeQueryRequest;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.SearchAfter;
import org.zennoren.plugins.datawarehouse.iceberg.query.request.SingleMessageQueryRequest;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;
import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;

@Singleton
public class DataLakePreviewFilterExpressionCreator {
    /**
     * Narrows the window to the single instant of the message timestamp and adds a filter that the
     * "id" field equals the message id.
     */
    public Expression prepareExpression(SingleMessageQueryRequest request){
        return  DataLakeFilterFactory.create(Instant.ofEpochMilli(request.timestamp().getMillis()),
                Instant.ofEpochMilli(request.timestamp().getMillis()),
                IcebergFilter.InclusionType.BOTH,
                Set.of(new RetrievalFilter("id", request.messageId())),
                RetrievalFilter.Operator.AND).icebergFilter().toExpression();
    }

    /**
     * Goes through the request accessors, so a null inclusion type or operator becomes BOTH or AND
     * before filtering. The limit, page size, fields and stream id play no part in the expression.
     */
    public Expression prepareExpression(DataLakeQueryRequest request){
        return prepareExpression(request.timerange(),
                request.retrievalFieldFilters(),
                request.inclusionType(),
                request.searchAfter(),
                request.operator());
    }

    /**
     * Converts the time range bounds to Instants at millisecond precision.
     */
    public Expression prepareExpression(final TimeRange timeRange,
                                        final Set<RetrievalFilter> retrievalFilters,
                                        final IcebergFilter.InclusionType inclusionType,
                                        final SearchAfter searchAfter,
                                        final RetrievalFilter.Operator operator) {
        final Expression dataLakeFilter = DataLakeFilterFactory.create(Instant.ofEpochMilli(timeRange.getFrom().getMillis()),
                Instant.ofEpochMilli(timeRange.getTo().getMillis()),
                inclusionType,
                retrievalFilters,
                operator).icebergFilter().toExpression();

        // Without a cursor, the first page is the plain time and field filter.
        if(searchAfter != null) {
            return Expressions.and(dataLakeFilter, prepareSearchAfterExpression(searchAfter));
        }

        return dataLakeFilter;
    }

    /**
     * Keyset condition that keeps rows strictly after the cursor in (timestamp, id) order, the
     * same order as the row comparator in FileScanTaskUtils. Example: cursor (t5, "b") keeps (t6,
     * any) and (t5, "c"), and drops (t5, "b") and (t5, "a").
     */
    private Expression prepareSearchAfterExpression(final SearchAfter searchAfter) {
        return Expressions.or(
                Expressions.greaterThan("timestamp", searchAfter.timestamp()),
                Expressions.and(
                        Expressions.equal("timestamp", searchAfter.timestamp()),
                        Expressions.greaterThan("id", searchAfter.id())
                )
        );
    }
    
}
