// Stand-in for the host server's chunk of exported messages: the fields to write, in order, and the messages.
package org.zennoren.plugins.views.search.export;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public record SimpleMessageChunk(LinkedHashSet<String> fieldsInOrder, List<SimpleMessage> messages) {
    public record SimpleMessage(String index, Map<String, Object> fields) {
    }
}
