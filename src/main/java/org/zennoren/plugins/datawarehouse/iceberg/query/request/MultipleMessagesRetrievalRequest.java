/*
 * JSON request for fetching several specific messages from one stream. Each message is identified
 * by an id and timestamp. The stream id and message list are required; the timeout is optional and
 * stays null when absent.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public record MultipleMessagesRetrievalRequest(@JsonProperty(value = "stream_id", required = true) String streamId,
                                               @JsonProperty(value = "messages", required = true) List<DataLakeMessage> messages,
                                               @JsonProperty("timeout") Long timeout) {

    @JsonProperty(value = "stream_id", required = true)
    public String streamId() {
        return this.streamId;
    }

    @JsonProperty(value = "messages", required = true)
    public List<DataLakeMessage> messages() {
        return this.messages;
    }

    @JsonProperty("timeout")
    public Long timeout() {
        return this.timeout;
    }
}
