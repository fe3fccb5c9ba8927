// Stand-in for the host server's message indexing: each document goes into the index its request's index
// set writes to; a document that index refuses is an error in the results.
package org.graylog2.indexer.messages;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.graylog2.indexer.indices.Indices;

public class Messages {
    private final Indices indices;

    @Inject
    public Messages(Indices indices) {
        this.indices = indices;
    }

    public IndexingResults bulkIndexRequests(List<IndexingRequest> requests, boolean isSystemTraffic) {
        final List<Indexable> successes = new ArrayList<>();
        final List<IndexingResults.Error> errors = new ArrayList<>();
        for (IndexingRequest request : requests) {
            final String index = request.indexSet().getWriteIndexAlias();
            try {
                indices.store(index, request.message().getId(), request.message().toElasticSearchObject());
                successes.add(request.message());
            } catch (RuntimeException e) {
                errors.add(new IndexingResults.Error(request.message(), index, e.getMessage()));
            }
        }
        return new IndexingResults(successes, errors);
    }
}
