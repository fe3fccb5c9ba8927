/*
 * Checks the file system backend validator against a temporary directory. Every cluster node must
 * confirm access, a cluster id can be claimed, read back and removed, and a registered node that
 * never answers fails the check. A missing path and a plain file are each refused with their own
 * message.
 */
package org.zennoren.plugins.datawarehouse.backendaccess;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.Optional;

import org.graylog2.StandInHost;
import org.graylog2.cluster.nodes.NodeService;
import org.graylog2.cluster.nodes.ServerNodeDto;
import org.graylog2.events.ClusterEventBus;
import org.graylog2.plugin.cluster.ClusterId;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileSystemAccessValidatorTest {
    /**
     * JUnit creates a new empty directory for each test, so no cluster assignment carries over
     * between tests.
     */
    @TempDir
    Path dir;

    /**
     * Built by hand with a one-second duration and the injector's event bus, node service and
     * ObjectMapper, so each test can choose its host and path.
     */
    private static FileSystemAccessValidator validator(Injector injector, Path path) {
        return new FileSystemAccessValidator(path.toString(), Duration.ofSeconds(1), injector.getInstance(ClusterEventBus.class),
                injector.getInstance(Key.get(new TypeLiteral<NodeService<ServerNodeDto>>() {})), injector.getInstance(ObjectMapper.class));
    }

    @Test
    void everyNodeConfirmsAndClusterIdIsClaimedReadAndRemoved() throws Exception {
        final FileSystemAccessValidator validator = validator(StandInHost.injector(), dir);
        validator.testAccess();
        // Claiming a backend that has no assignment yet succeeds.
        assertTrue(validator.claimBackendForCluster(new ClusterId("c1")));
        assertEquals(Optional.of(new ClusterId("c1")), validator.readClusterAssignment());
        validator.removeClusterAssignment();
        assertEquals(Optional.empty(), validator.readClusterAssignment());
        // A second removal with nothing assigned must not throw.
        validator.removeClusterAssignment();
    }

    @Test
    void nodeThatNeverAnswersFailsTheCheck() {
        // A fresh host, so the extra node registered below does not reach tests that use the
        // shared injector.
        final Injector injector = StandInHost.start(Map.of());
        injector.getInstance(Key.get(new TypeLiteral<NodeService<ServerNodeDto>>() {}))
                .registerServer(new ServerNodeDto("silent-node", "http://127.0.0.1:9001/"));
        final var e = assertThrows(BackendAccessException.class, () -> validator(injector, dir).testAccess());
        // The failure message ends by naming the node that never answered, with its URL.
        assertTrue(e.getMessage().endsWith(": silent-node (http://127.0.0.1:9001/)."), e.getMessage());
    }

    @Test
    void missingPathAndFileAreRefused() throws Exception {
        final Injector injector = StandInHost.injector();
        // A missing path fails with its own message before any directory check runs.
        assertEquals("Path does not exist: " + dir.resolve("missing"),
                assertThrows(BackendAccessException.class, () -> validator(injector, dir.resolve("missing")).testAccess()).getMessage());
        final Path file = Files.createFile(dir.resolve("file"));
        // An existing regular file passes the existence check but fails the directory check.
        assertEquals("Path is not a directory: " + file,
                assertThrows(BackendAccessException.class, () -> validator(injector, file).testAccess()).getMessage());
    }
}
