// Stand-in for the host server's summary of one message in a search result: its fields and index.
package org.graylog2.rest.models.messages.responses;

import com.google.common.collect.Range;

import java.util.List;
import java.util.Map;

public record ResultMessageSummary(Map<String, List<Range<Integer>>> highlightRanges, Map<String, Object> message,
                                   String index) {
    public static ResultMessageSummary create(Map<String, List<Range<Integer>>> highlightRanges,
                                              Map<String, Object> message, String index) {
        return new ResultMessageSummary(highlightRanges, message, index);
    }
}
