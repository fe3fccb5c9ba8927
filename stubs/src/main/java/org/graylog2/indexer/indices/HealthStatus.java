// Stand-in for the host server's index health.
package org.graylog2.indexer.indices;

public enum HealthStatus {
    Red, Yellow, Green
}
