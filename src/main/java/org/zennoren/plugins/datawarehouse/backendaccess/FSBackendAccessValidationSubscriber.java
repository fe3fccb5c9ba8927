package org.zennoren.plugins.datawarehouse.backendaccess;

import com.google.common.eventbus.Subscribe;
import jakarta.inject.Inject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.graylog2.events.ClusterEventBus;
import org.graylog2.plugin.system.NodeId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This node's side of the shared file-system check: it copies the token of the check directory into a file
 * named after this node's id, which confirms that this node can read and write the path.
 */
public class FSBackendAccessValidationSubscriber {
    private static final Logger LOG = LoggerFactory.getLogger(FSBackendAccessValidationSubscriber.class);
    private final NodeId nodeId;

    @Inject
    public FSBackendAccessValidationSubscriber(ClusterEventBus clusterEventBus, NodeId nodeId) {
        this.nodeId = nodeId;
        clusterEventBus.register(this);
    }

    @Subscribe
    public void handle(FSBackendAccessValidationEvent event) {
        final Path directory = event.checkDirectory();
        try {
            final String token = Files.readString(directory.resolve(FileSystemAccessValidator.TOKEN_FILE_NAME));
            Files.writeString(directory.resolve(nodeId.getNodeId()), token);
        } catch (IOException e) {
            LOG.warn("Unable to confirm access to the shared file-system path <{}>.", directory, e);
        }
    }
}
