// Stand-in for the host server's cluster event bus: it delivers each event to the subscribers on this node.
package org.graylog2.events;

import com.google.common.eventbus.EventBus;

public class ClusterEventBus extends EventBus {
    public ClusterEventBus() {
        super("cluster-eventbus");
    }
}
