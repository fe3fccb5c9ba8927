// Stand-in for the host server's node registry: the nodes that registered as active in the cluster, in memory.
package org.graylog2.cluster.nodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeService<T extends ServerNodeDto> {
    private final Map<String, T> active = new ConcurrentHashMap<>();

    public void registerServer(T node) {
        active.put(node.getNodeId(), node);
    }

    public Map<String, T> allActive() {
        return Map.copyOf(active);
    }
}
