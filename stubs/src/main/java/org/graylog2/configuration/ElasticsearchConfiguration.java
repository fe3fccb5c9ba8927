// Stand-in for the host server's search cluster configuration.
package org.graylog2.configuration;

public class ElasticsearchConfiguration {
}
