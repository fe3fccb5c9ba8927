// Stand-in for the host server's sort order of REST listings, read from JSON as "asc" or "desc".
package org.graylog2.rest.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.mongodb.client.model.Sorts;

import org.bson.conversions.Bson;

public enum SortOrder {
    ASCENDING("asc"),
    DESCENDING("desc");

    private final String value;

    SortOrder(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return value;
    }

    @JsonCreator
    public static SortOrder fromString(String order) {
        return "desc".equalsIgnoreCase(order) ? DESCENDING : ASCENDING;
    }

    public Bson toBsonSort(String field) {
        return this == DESCENDING ? Sorts.descending(field) : Sorts.ascending(field);
    }
}
