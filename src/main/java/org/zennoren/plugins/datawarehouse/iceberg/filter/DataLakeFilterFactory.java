/*
 * Turns a requested time range and its field filters into a DataLakeFilter. Each filter's field is
 * looked up to decide whether it goes into the Iceberg expression or is checked in memory for each
 * row. The time bounds are converted to microseconds and joined with the column conditions into
 * one expression. The in-memory filters travel alongside it, for DataLakeFilter.matches to apply.
 */
package org.zennoren.plugins.datawarehouse.iceberg.filter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.iceberg.expressions.Expression;
import org.apache.iceberg.expressions.Expressions;
import org.apache.iceberg.util.DateTimeUtil;
import org.zennoren.plugins.datawarehouse.rest.FilterTypeInfo;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;

public final class DataLakeFilterFactory {
    private static final String TIMESTAMP = "timestamp";

    private DataLakeFilterFactory() {
    }

    /**
     * Rows between from and to (bounds inclusive as inclusionType says) that match the field
     * filters joined by the operator. Fields filtered in memory stay out of the Iceberg expression;
     * with OR and any of them, every field filter is applied in memory, as the expression can't
     * tell which rows the in-memory ones let through.
     */
    public static DataLakeFilter create(Instant from, Instant to, IcebergFilter.InclusionType inclusionType,
                                        Set<RetrievalFilter> retrievalFilters, RetrievalFilter.Operator operator) {
        final boolean or = operator == RetrievalFilter.Operator.OR;
        final List<DataLakeFilter.RowFilter> columnFilters = new ArrayList<>();
        final List<DataLakeFilter.RowFilter> rowFilters = new ArrayList<>();
        // A null set is treated like an empty one, which leaves only the time bounds.
        for (RetrievalFilter filter : retrievalFilters == null ? Set.<RetrievalFilter>of() : retrievalFilters) {
            // id resolves to COLUMN_ID without a lookup; any other name must be a key of
            // ALL_FILTERS, or the request is rejected with IllegalArgumentException.
            final FilterTypeInfo typeInfo = "id".equals(filter.fieldName())
                    ? FilterTypeInfo.COLUMN_ID : FilterTypeInfo.ALL_FILTERS.get(filter.fieldName());
            if (typeInfo == null) {
                throw new IllegalArgumentException("Unknown filter field <" + filter.fieldName() + ">");
            }
            (typeInfo.inMemoryFilter() ? rowFilters : columnFilters).add(new DataLakeFilter.RowFilter(typeInfo, filter.value()));
        }
        // Example: with OR, a column field a and an in-memory field b, keeping a in the expression
        // would drop rows that match only b. So both move to the row filters, and the expression
        // keeps only the time bounds.
        if (or && !rowFilters.isEmpty()) {
            rowFilters.addAll(columnFilters);
            columnFilters.clear();
        }

        Expression expression = timeBounds(from, to, inclusionType);
        Expression fields = null;
        for (DataLakeFilter.RowFilter filter : columnFilters) {
            // Normalised values go in as strings, the same form RowFilter.isValue compares against
            // in memory.
            final Object value = filter.typeInfo().normalizeValue() ? normalize(filter.value()) : filter.value();
            final Expression field = Expressions.equal(filter.typeInfo().fieldName(), value);
            // Conditions fold left in set iteration order: with AND, a, b and c become and(and(a,
            // b), c).
            fields = fields == null ? field : or ? Expressions.or(fields, field) : Expressions.and(fields, field);
        }
        // The field conditions are always ANDed with the time bounds, so under OR only the field
        // conditions are joined by or.
        if (fields != null) {
            expression = Expressions.and(expression, fields);
        }
        // List.copyOf makes the row filter list unmodifiable.
        return new DataLakeFilter(from, to, new IcebergFilter(expression), List.copyOf(rowFilters), operator);
    }

    private static Expression timeBounds(Instant from, Instant to, IcebergFilter.InclusionType inclusionType) {
        // Instants become microseconds since the epoch, the unit the timestamp column is compared
        // in; for example, one second after the epoch is 1000000.
        final long fromMicros = DateTimeUtil.microsFromInstant(from);
        final long toMicros = DateTimeUtil.microsFromInstant(to);
        // The inclusion type says which bounds are inclusive: BOTH keeps both, FROM only from, TO
        // only to, and NONE neither.
        return switch (inclusionType) {
            case BOTH -> Expressions.and(Expressions.greaterThanOrEqual(TIMESTAMP, fromMicros),
                    Expressions.lessThanOrEqual(TIMESTAMP, toMicros));
            case FROM -> Expressions.and(Expressions.greaterThanOrEqual(TIMESTAMP, fromMicros),
                    Expressions.lessThan(TIMESTAMP, toMicros));
            case TO -> Expressions.and(Expressions.greaterThan(TIMESTAMP, fromMicros),
                    Expressions.lessThanOrEqual(TIMESTAMP, toMicros));
            case NONE -> Expressions.and(Expressions.greaterThan(TIMESTAMP, fromMicros),
                    Expressions.lessThan(TIMESTAMP, toMicros));
        };
    }

    /**
     * A normalised value is compared in its string form.
     */
    static String normalize(Object value) {
        // String.valueOf turns null into the text null instead of throwing.
        return String.valueOf(value);
    }
}
