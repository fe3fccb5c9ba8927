/*
 * JSON-bound record naming one stored message by its id and timestamp. Jackson rejects input that
 * lacks either property, because both are marked required.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

public record DataLakeMessage(@JsonProperty(value = "id", required = true) String id,
                              @JsonProperty(value = "timestamp", required = true) DateTime timestamp){

    @JsonProperty(value = "id", required = true)
    public String id(){return this.id; }

    @JsonProperty(value = "timestamp", required = true)
    public DateTime timestamp(){return this.timestamp; }

}
