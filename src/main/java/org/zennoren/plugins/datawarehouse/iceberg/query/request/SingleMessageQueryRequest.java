/*
 * JSON request for one message, located by stream, message id and timestamp. The filter creator
 * uses the timestamp as both ends of the time window and the id as an equality filter. An absent
 * timeout stays null.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

public record SingleMessageQueryRequest(@JsonProperty(value = "stream_id", required = true) String streamId,
                                        @JsonProperty(value = "message_id", required = true) String messageId,
                                        @JsonProperty(value = "timestamp", required = true) DateTime timestamp,
                                        @JsonProperty("timeout") Long timeout) {

    @JsonProperty(value = "stream_id", required = true)
    public String streamId(){
        return this.streamId;
    }

    @JsonProperty(value = "message_id", required = true)
    public String messageId() {
        return this.messageId;
    }

    @JsonProperty(value = "timestamp", required = true)
    public DateTime timestamp() {
        return this.timestamp;
    }

    @JsonProperty("timeout")
    public Long timeout(){ return this.timeout; }


}
