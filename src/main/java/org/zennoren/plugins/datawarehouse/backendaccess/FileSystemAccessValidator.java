/*
 * Checks that a configured directory exists, is a readable and writable directory, and is
 * reachable from every active cluster node, and keeps this cluster's identity there as a JSON
 * file. testAccess runs the local checks first and then calls verifyShared. verifyShared creates a
 * temporary directory holding a random token and posts an event on the cluster bus naming that
 * directory. It then polls every 250 ms until each active node has a file named by its node id
 * containing the same token, or until the timeout passes. The cluster-id methods read, write and
 * delete one fixed file in the same directory and do not depend on the access check.
 */
package org.zennoren.plugins.datawarehouse.backendaccess;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Stopwatch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.graylog2.cluster.nodes.NodeService;
import org.graylog2.cluster.nodes.ServerNodeDto;
import org.graylog2.events.ClusterEventBus;
import org.graylog2.plugin.cluster.ClusterId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static org.graylog2.shared.utilities.StringUtils.f;

/**
 * The general strategy on how to test access to a shared file-system is to utilize the {@link ClusterEventBus} in the
 * cluster. All nodes will be notified of our intention to test and will write their responses to the shared
 * file-system. In turn, by both confirming the file and removing it again, all nodes prove to be able to be part of
 * this strategy.
 */
public class FileSystemAccessValidator implements BackendAccessValidator {

    /**
     * Name of the file inside each temporary check directory that holds the random token; node
     * reply files are compared against that token.
     */
    public static final String TOKEN_FILE_NAME = "token";

    public static final String CLUSTER_ID_FILE_NAME = "clusterid.json";
    private static final Logger LOG = LoggerFactory.getLogger(FileSystemAccessValidator.class);
    /**
     * With the 250 ms sleep this allows about 40 polling passes; the elapsed time is checked
     * before each sleep, so the last pass can end slightly after 10 seconds.
     */
    private static final Duration DEFAULT_SHARED_FS_VALIDATION_TIMEOUT = Duration.ofSeconds(10L);
    /**
     * At most three pending nodes are named in the failure message; any further nodes are only
     * counted.
     */
    private static final int NODES_LIST_LIMIT = 3;
    /**
     * Kept as the raw configured string and turned into a Path again on every call.
     */
    final String systemPath;
    private final Duration sharedFsValidationTimeout;
    private final ClusterEventBus clusterEventBus;
    private final NodeService<ServerNodeDto> nodeService;
    private final ObjectMapper objectMapper;

    public FileSystemAccessValidator(String path,
                                     ClusterEventBus clusterEventBus,
                                     NodeService<ServerNodeDto> nodeService,
                                     ObjectMapper objectMapper) {
        this(path, DEFAULT_SHARED_FS_VALIDATION_TIMEOUT, clusterEventBus, nodeService, objectMapper);
    }

    /**
     * Variant with a custom timeout for the shared file-system check.
     */
    public FileSystemAccessValidator(String path,
                                     Duration sharedFsValidationTimeout,
                                     ClusterEventBus clusterEventBus,
                                     NodeService<ServerNodeDto> nodeService,
                                     ObjectMapper objectMapper) {
        this.systemPath = path;
        this.sharedFsValidationTimeout = sharedFsValidationTimeout;
        this.clusterEventBus = clusterEventBus;
        this.nodeService = nodeService;
        this.objectMapper = objectMapper;
    }


    @Override
    public void testAccess() throws BackendAccessException {
        final var path = Paths.get(systemPath);
        // A missing path would also fail the directory check, so existence is tested first to give
        // the more specific message.
        if (!Files.exists(path)) {
            throw new BackendAccessException("Path does not exist: " + path);
        }
        if (!Files.isDirectory(path)) {
            throw new BackendAccessException("Path is not a directory: " + path);
        }
        // Only the first failing condition is reported; a path that is neither readable nor
        // writable yields the "not readable" error.
        if (!Files.isReadable(path)) {
            throw new BackendAccessException("Path is not readable: " + path);
        } else if (!Files.isWritable(path)) {
            throw new BackendAccessException("Path is not writable: " + path);
        }

        // Runs only after the local checks pass, because it creates files inside the path.
        verifyShared(path);
    }

    @Override
    public Optional<ClusterId> readClusterAssignment() throws BackendAccessException {
        final Path path = Paths.get(systemPath);
        final Path clusterIdFile = path.resolve(CLUSTER_ID_FILE_NAME);
        // A missing or unreadable file means the backend is unassigned and yields empty; only an
        // I/O or parse failure during the read raises an exception.
        if (Files.isReadable(clusterIdFile)) {
            try {
                return Optional.of(objectMapper.readValue(clusterIdFile.toFile(), ClusterId.class));
            } catch (IOException e) {
                throw new BackendAccessException("Cannot read cluster-id.", e);
            }
        } else {
            return Optional.empty();
        }
    }

    @Override
    public boolean claimBackendForCluster(ClusterId clusterId) {
        final Path path = Paths.get(systemPath);
        final Path clusterIdFile = path.resolve(CLUSTER_ID_FILE_NAME);
        try {
            // Replaces any existing cluster-id file; a failure is logged and turned into a false
            // result instead of an exception.
            objectMapper.writeValue(clusterIdFile.toFile(), clusterId);
        } catch (IOException e) {
            LOG.error("Unable to write cluster-id to file \"{}\".", clusterIdFile, e);
            return false;
        }
        return true;
    }

    @Override
    public void removeClusterAssignment() throws BackendAccessException {
        final Path path = Paths.get(systemPath);
        final Path clusterIdFile = path.resolve(CLUSTER_ID_FILE_NAME);
        // An absent or unreadable file is only logged, so a repeated removal does not fail.
        if (Files.isReadable(clusterIdFile)) {
            try {
                Files.delete(clusterIdFile);
            } catch (IOException e) {
                throw new BackendAccessException("Cannot delete assignment to cluster via file \"" + clusterIdFile + "\".", e);
            }
        } else {
            LOG.warn("Cluster assignment file \"{}\" does not exist. Consider the backend not be assigned to a cluster.", clusterIdFile);
        }
    }

    /**
     * Notifies all nodes about our request to test if the specified path is accessible from all nodes.
     *
     * @throws BackendAccessException in case other nodes fail to respond.
     */
    private void verifyShared(Path basePath) throws BackendAccessException {
        // A fresh 10-character alphanumeric token per check, so reply files left over from an
        // earlier check do not match it.
        final String token = RandomStringUtils.insecure().nextAlphanumeric(10);

        final Path tmpDir;
        try {
            // The temporary directory sits inside the checked path, so other nodes can reach it
            // only if the path is shared; the dot prefix keeps it hidden from plain directory
            // listings.
            tmpDir = Files.createTempDirectory(basePath, ".accessibility-check-");
            Files.writeString(tmpDir.resolve(TOKEN_FILE_NAME), token);
        } catch (IOException e) {
            throw new BackendAccessException("Unable to set up temporary directory for accessibility check: " + e.getLocalizedMessage());
        }

        // Posted only after the token file exists, so any node reacting to the event finds the
        // token already in place.
        clusterEventBus.post(new FSBackendAccessValidationEvent(tmpDir));

        try {
            // A snapshot of the nodes active at this moment; nodes that join later are not waited
            // for.
            List<ServerNodeDto> pendingNodes = new ArrayList<>(nodeService.allActive().values());
            try {
                final Stopwatch watch = Stopwatch.createStarted();
                // Sleeps before each check, so the first check happens after 250 ms. The loop
                // stops early once every node has confirmed.
                while (!pendingNodes.isEmpty() && (watch.elapsed().compareTo(sharedFsValidationTimeout) < 0)) {
                    Thread.sleep(250);
                    // Each pass re-checks only the nodes still pending, so the list only shrinks.
                    pendingNodes = filterForPendingNodes(pendingNodes, tmpDir, token);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and fails the check, as sharing was never confirmed.
                // The finally block still deletes the directory.
                Thread.currentThread().interrupt();
                throw new BackendAccessException("Interrupted while waiting for all nodes to confirm access to the path.");
            }

            // if any node is still pending, fail the check
            if (!pendingNodes.isEmpty()) {
                // Example: with 5 pending nodes, the first three are listed as "id (address)" and
                // " ... + 2 more." is appended.
                String pendingSnippet = pendingNodes.stream()
                        .limit(NODES_LIST_LIMIT)
                        .map(node -> f("%s (%s)", node.getNodeId(), node.getTransportAddress()))
                        .collect(Collectors.joining(", "));
                if (pendingNodes.size() > NODES_LIST_LIMIT) {
                    pendingSnippet += f(" ... + %d more.", (pendingNodes.size() - NODES_LIST_LIMIT));
                }
                // The message reports the parent of the temporary directory, which is the
                // configured base path.
                throw new BackendAccessException(f("Path is not shared between all nodes in the cluster. The following nodes could not confirm read and write access to the path at <%s>: %s.", tmpDir.getParent(), pendingSnippet));
            }
        } finally {
            try {
                // Runs on success, on failure and on interrupt, and removes the token file and all
                // reply files with the directory.
                FileUtils.deleteDirectory(tmpDir.toFile());
            } catch (IOException e) {
                LOG.warn("Unable to delete temporary directory: " + tmpDir, e);
            }
        }
    }

    /**
     * Returns a new list without the nodes whose reply file holds the token.
     */
    private List<ServerNodeDto> filterForPendingNodes(List<ServerNodeDto> activeNodes, Path tmpDir, String token) {
        return activeNodes.stream()
                .filter(node -> !hasWrittenFile(node, tmpDir, token))
                .toList();
    }

    private boolean hasWrittenFile(ServerNodeDto node, Path tmpDir, String token) {
        try {
            // Each node's reply is expected directly under the temporary directory, named by its
            // node id.
            final Path path = tmpDir.resolve(node.getNodeId());
            if (!Files.isReadable(path)) {
                return false;
            }
            // force same content to avoid possible leftover info in the tmp dir
            return token.equals(Files.readString(path));
        } catch (IOException e) {
            // A read error counts as not yet confirmed, so the node is tried again on the next
            // pass instead of ending the check.
            return false;
        }
    }
}
