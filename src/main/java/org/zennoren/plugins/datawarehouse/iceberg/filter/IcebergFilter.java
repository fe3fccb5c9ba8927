package org.zennoren.plugins.datawarehouse.iceberg.filter;

import org.apache.iceberg.expressions.Expression;

/**
 * The part of a Data Lake filter that Iceberg evaluates itself: the time bounds and the column filters.
 */
public record IcebergFilter(Expression expression) {

    /**
     * Which time bounds are inclusive: both, only from, only to, or neither.
     */
    public enum InclusionType {
        BOTH, FROM, TO, NONE
    }

    public Expression toExpression() {
        return expression;
    }
}
