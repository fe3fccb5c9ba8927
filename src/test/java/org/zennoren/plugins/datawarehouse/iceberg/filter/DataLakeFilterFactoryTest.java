/*
 * Checks that a DataLakeFilter from DataLakeFilterFactory splits its work between an Iceberg
 * expression and the in-memory matches(), as the expected strings trace. Time bounds and plain
 * string fields go to the expression. A list field, and under OR every field filter, are checked
 * in memory. Each row is judged both ways, so one expected string covers both paths.
 */
package org.zennoren.plugins.datawarehouse.iceberg.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Set;

import org.apache.iceberg.Schema;
import org.apache.iceberg.data.GenericRecord;
import org.apache.iceberg.data.InternalRecordWrapper;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.expressions.Evaluator;
import org.apache.iceberg.types.Types;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter.Operator;

class DataLakeFilterFactoryTest {
    private static final Schema SCHEMA = new Schema(
            Types.NestedField.required(1, "timestamp", Types.TimestampType.withZone()),
            Types.NestedField.required(2, "id", Types.StringType.get()),
            Types.NestedField.optional(3, "source", Types.StringType.get()),
            Types.NestedField.optional(4, "streams", Types.ListType.ofOptional(5, Types.StringType.get())));
    /**
     * FROM carries 250 ms past the hour, so the one-millisecond neighbours used below test the
     * bound below whole seconds.
     */
    private static final Instant FROM = Instant.parse("2024-05-01T10:00:00.250Z");
    private static final Instant TO = Instant.parse("2024-05-01T11:00:00Z");
    private static final Instant MID = Instant.parse("2024-05-01T10:30:00Z");

    private static Record row(Instant timestamp, String id, String source, String... streams) {
        final Record record = GenericRecord.create(SCHEMA);
        record.setField("timestamp", timestamp.atOffset(ZoneOffset.UTC));
        record.setField("id", id);
        record.setField("source", source);
        record.setField("streams", List.of(streams));
        return record;
    }

    /**
     * Produces two characters per row: 'E' or '-' for the Iceberg Evaluator's verdict, then 'M' or
     * '-' for filter.matches(). The Evaluator reads rows through InternalRecordWrapper, which
     * turns the OffsetDateTime into the microsecond value that timestamp literals are compared
     * with.
     */
    private static String matches(DataLakeFilter filter, Record... rows) {
        final Evaluator evaluator = new Evaluator(SCHEMA.asStruct(), filter.icebergFilter().toExpression());
        final InternalRecordWrapper wrapper = new InternalRecordWrapper(SCHEMA.asStruct());
        final StringBuilder result = new StringBuilder();
        for (Record row : rows) {
            result.append(evaluator.eval(wrapper.wrap(row)) ? 'E' : '-').append(filter.matches(row) ? 'M' : '-');
        }
        return result.toString();
    }

    @Test
    void timeBoundsByInclusionType() {
        final Record[] rows = {row(FROM.minusMillis(1), "a", null), row(FROM, "b", null), row(MID, "c", null),
                row(TO, "d", null), row(TO.plusMillis(1), "e", null)};
        // The array is indexed by InclusionType ordinal, so its order must follow the enum's
        // constants. Rows are FROM-1ms, FROM, MID, TO and TO+1ms. The first string keeps both
        // bounds, the second drops TO, the third drops FROM, and the fourth keeps only MID. Every
        // row gets 'M', so matches() never applies the time range.
        final String[] expected = {"-MEMEMEM-M", "-MEMEM-M-M", "-M-MEMEM-M", "-M-MEM-M-M"};
        for (IcebergFilter.InclusionType type : IcebergFilter.InclusionType.values()) {
            assertEquals(expected[type.ordinal()], matches(DataLakeFilterFactory.create(FROM, TO, type, null, Operator.AND), rows), type.name());
        }
    }

    @Test
    void fieldFiltersJoinedByAndOrOr() {
        final Set<RetrievalFilter> filters = Set.of(new RetrievalFilter("source", "web"), new RetrievalFilter("id", "m1"));
        final Record[] rows = {row(MID, "m1", "web"), row(MID, "m2", "web"), row(MID, "m2", "db"), row(TO.plusSeconds(1), "m1", "web")};
        // Under AND the expression keeps only m1 from web inside the range, while matches()
        // accepts every row because neither field is a list. Under OR the web row m2 is kept too.
        // The row after TO fails the expression in both cases.
        assertEquals("EM-M-M-M", matches(DataLakeFilterFactory.create(FROM, TO, IcebergFilter.InclusionType.BOTH, filters, Operator.AND), rows));
        assertEquals("EMEM-M-M", matches(DataLakeFilterFactory.create(FROM, TO, IcebergFilter.InclusionType.BOTH, filters, Operator.OR), rows));

        // An unknown field name is refused as soon as the filter is built, and the message names
        // that field.
        final var e = assertThrows(IllegalArgumentException.class, () -> DataLakeFilterFactory.create(FROM, TO,
                IcebergFilter.InclusionType.BOTH, Set.of(new RetrievalFilter("no_such_field", "x")), Operator.AND));
        assertTrue(e.getMessage().contains("no_such_field"), e.getMessage());
    }

    @Test
    void collectionFieldIsFilteredInMemory() {
        final Set<RetrievalFilter> filters = Set.of(new RetrievalFilter("streams", "s1"), new RetrievalFilter("source", "web"));
        final Record[] rows = {row(MID, "m1", "web", "s0", "s1"), row(MID, "m2", "web", "s2"), row(MID, "m3", "db", "s1"), row(MID, "m4", "db")};
        // AND trace: source=web goes to the expression and "streams contains s1" goes to
        // matches(), so m2 (web, s2) gets "E-" and m3 (db, s1) gets "-M". Under OR the expression
        // keeps every row and matches() checks both filters. Only m4, with source db and no
        // streams, is dropped.
        assertEquals("EME--M--", matches(DataLakeFilterFactory.create(FROM, TO, IcebergFilter.InclusionType.BOTH, filters, Operator.AND), rows));
        assertEquals("EMEMEME-", matches(DataLakeFilterFactory.create(FROM, TO, IcebergFilter.InclusionType.BOTH, filters, Operator.OR), rows));
    }
}
