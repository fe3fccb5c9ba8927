package org.zennoren.plugins.datawarehouse.backendaccess;

import java.util.Optional;

import org.graylog2.plugin.cluster.ClusterId;

/**
 * Checks that a Data Lake backend is reachable and manages the file that assigns it to a cluster.
 */
public interface BackendAccessValidator {
    void testAccess() throws BackendAccessException;

    Optional<ClusterId> readClusterAssignment() throws BackendAccessException;

    boolean claimBackendForCluster(ClusterId clusterId);

    void removeClusterAssignment() throws BackendAccessException;
}
