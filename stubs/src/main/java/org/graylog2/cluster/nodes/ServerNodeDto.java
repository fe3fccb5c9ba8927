// Stand-in for the host server's description of a server node in the cluster.
package org.graylog2.cluster.nodes;

public class ServerNodeDto {
    private final String nodeId;
    private final String transportAddress;

    public ServerNodeDto(String nodeId, String transportAddress) {
        this.nodeId = nodeId;
        this.transportAddress = transportAddress;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getTransportAddress() {
        return transportAddress;
    }
}
