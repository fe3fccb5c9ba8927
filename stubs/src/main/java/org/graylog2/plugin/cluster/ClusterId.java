// Stand-in for the host server's cluster id, written to and read from JSON.
package org.graylog2.plugin.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;

public record ClusterId(@JsonProperty("cluster_id") String clusterId) {
}
