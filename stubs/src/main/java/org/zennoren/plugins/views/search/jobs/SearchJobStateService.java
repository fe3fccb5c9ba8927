// Stand-in for the host server's store of search job states: each job's progress, latest partial result and
// errors, kept in memory.
package org.zennoren.plugins.views.search.jobs;

import jakarta.inject.Singleton;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.zennoren.plugins.views.search.QueryResult;
import org.zennoren.plugins.views.search.errors.SearchError;

@Singleton
public class SearchJobStateService {
    public record SearchJobState(int progress, QueryResult partialResult, Set<SearchError> errors) {
    }

    private final Map<String, SearchJobState> states = new ConcurrentHashMap<>();

    public void changeProgress(String jobId, int progress) {
        changeProgress(jobId, progress, null, null);
    }

    /**
     * Null keeps the stored partial result or errors.
     */
    public void changeProgress(String jobId, int progress, QueryResult partialResult, Set<SearchError> errors) {
        states.merge(jobId, new SearchJobState(progress, partialResult, errors == null ? Set.of() : errors),
                (old, update) -> new SearchJobState(progress,
                        partialResult == null ? old.partialResult() : partialResult,
                        errors == null ? old.errors() : errors));
    }

    public Optional<SearchJobState> get(String jobId) {
        return Optional.ofNullable(states.get(jobId));
    }
}
