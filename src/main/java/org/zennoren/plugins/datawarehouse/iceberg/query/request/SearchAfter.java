/*
 * Cursor of the last seen row, as timestamp and id strings. The filter creator returns only rows
 * strictly after this cursor.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public record SearchAfter(@JsonProperty("id") String id,
                          @JsonProperty("timestamp") String timestamp) {
    @JsonProperty("id")
    public String id() { return this.id; }

    @JsonProperty("timestamp")
    public String timestamp() { return this.timestamp; }
}
