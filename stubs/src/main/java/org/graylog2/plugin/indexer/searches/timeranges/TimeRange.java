// Stand-in for the host server's search time range; read from JSON by its "type".
package org.graylog2.plugin.indexer.searches.timeranges;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.joda.time.DateTime;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = AbsoluteRange.class, name = AbsoluteRange.ABSOLUTE)})
public abstract class TimeRange {
    public abstract DateTime getFrom();

    public abstract DateTime getTo();
}
