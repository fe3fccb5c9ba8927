// Stand-in for the host server's absolute time range: from and to as points in time.
package org.graylog2.plugin.indexer.searches.timeranges;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@JsonTypeName(AbsoluteRange.ABSOLUTE)
public class AbsoluteRange extends TimeRange {
    public static final String ABSOLUTE = "absolute";

    private final DateTime from;
    private final DateTime to;

    private AbsoluteRange(DateTime from, DateTime to) {
        this.from = from.withZone(DateTimeZone.UTC);
        this.to = to.withZone(DateTimeZone.UTC);
    }

    @JsonCreator
    public static AbsoluteRange create(@JsonProperty("from") DateTime from, @JsonProperty("to") DateTime to) {
        return new AbsoluteRange(from, to);
    }

    @Override
    @JsonProperty("from")
    public DateTime getFrom() {
        return from;
    }

    @Override
    @JsonProperty("to")
    public DateTime getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AbsoluteRange other && from.equals(other.from) && to.equals(other.to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }

    @Override
    public String toString() {
        return "AbsoluteRange{from=" + from + ", to=" + to + "}";
    }
}
