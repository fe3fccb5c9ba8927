// Stand-in for the host server's results of a bulk index request.
package org.graylog2.indexer.messages;

import java.util.List;

public record IndexingResults(List<Indexable> successes, List<Error> errors) {
    public record Error(Indexable message, String index, String errorMessage) {
    }
}
