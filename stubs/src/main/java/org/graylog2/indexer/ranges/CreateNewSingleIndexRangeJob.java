// Stand-in for the host server's system job that calculates and stores the range of one index.
package org.graylog2.indexer.ranges;

import com.google.inject.assistedinject.Assisted;

import jakarta.inject.Inject;

import java.util.Set;

import org.graylog2.indexer.IndexSet;
import org.graylog2.system.jobs.SystemJob;

public class CreateNewSingleIndexRangeJob extends SystemJob {
    public interface Factory {
        CreateNewSingleIndexRangeJob create(Set<IndexSet> indexSets, String indexName);
    }

    private final String indexName;
    private final IndexRangeService indexRangeService;

    @Inject
    public CreateNewSingleIndexRangeJob(@Assisted Set<IndexSet> indexSets, @Assisted String indexName,
                                        IndexRangeService indexRangeService) {
        this.indexName = indexName;
        this.indexRangeService = indexRangeService;
    }

    @Override
    public void execute() {
        indexRangeService.save(indexRangeService.calculateRange(indexName));
    }

    @Override
    public int maxConcurrency() {
        return Integer.MAX_VALUE;
    }
}
