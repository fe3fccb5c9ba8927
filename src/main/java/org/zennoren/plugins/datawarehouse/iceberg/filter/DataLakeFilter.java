package org.zennoren.plugins.datawarehouse.iceberg.filter;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.iceberg.data.Record;
import org.zennoren.plugins.datawarehouse.rest.FilterTypeInfo;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;

/**
 * A time range with field filters. Iceberg applies icebergFilter while reading; the reader applies
 * the row filters, which Iceberg can't express, to each row it reads with matches().
 */
public record DataLakeFilter(Instant from, Instant to, IcebergFilter icebergFilter,
                             List<RowFilter> rowFilters, RetrievalFilter.Operator operator) {

    /**
     * With OR, a row must match one row filter, else all of them. No row filters match every row.
     */
    public boolean matches(Record row) {
        if (operator == RetrievalFilter.Operator.OR && !rowFilters.isEmpty()) {
            return rowFilters.stream().anyMatch(filter -> filter.matches(row));
        }
        return rowFilters.stream().allMatch(filter -> filter.matches(row));
    }

    /**
     * A field equal to the value, or a collection field holding it.
     */
    public record RowFilter(FilterTypeInfo typeInfo, Object value) {
        public boolean matches(Record row) {
            final Object field = row.getField(typeInfo.fieldName());
            if (field instanceof Collection<?> values) {
                return values.stream().anyMatch(this::isValue);
            }
            return field != null && isValue(field);
        }

        private boolean isValue(Object fieldValue) {
            return typeInfo.normalizeValue()
                    ? String.valueOf(fieldValue).equals(DataLakeFilterFactory.normalize(value))
                    : Objects.equals(fieldValue, value);
        }
    }
}
