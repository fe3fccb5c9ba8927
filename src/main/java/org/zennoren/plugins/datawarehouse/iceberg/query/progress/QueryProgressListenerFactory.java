/*
 * Guice assisted-inject factory that builds a progress listener for one search job. The four
 * per-call values are told apart by their @Assisted names, so those names must match the
 * constructor's.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.progress;

import com.google.inject.assistedinject.Assisted;

import jakarta.annotation.Nonnull;

import org.zennoren.plugins.datawarehouse.iceberg.query.request.DataLakeQueryRequest;
import org.zennoren.plugins.views.search.Query;

public interface QueryProgressListenerFactory {
    @Nonnull
    QueryProgressListener create(
        @Assisted("jobid") String jobId,
        @Assisted("query") Query query,
        @Assisted("search") String searchTypeId,
        @Assisted("request") DataLakeQueryRequest request
    );
}
