/*
 * A Guice plugin module that keeps the Elasticsearch and server configuration passed to its
 * constructor; its configure step registers no bindings, so installing it adds nothing to the
 * injector.
 */
package org.zennoren.plugins.archive;

import org.graylog2.Configuration;
import org.graylog2.configuration.ElasticsearchConfiguration;
import org.graylog2.plugin.PluginModule;

public class ArchivePluginModule extends PluginModule {
    private final ElasticsearchConfiguration elasticsearchConfiguration;
    private final Configuration configuration;

    public ArchivePluginModule(ElasticsearchConfiguration elasticsearchConfiguration, Configuration configuration) {
        this.elasticsearchConfiguration = elasticsearchConfiguration;
        this.configuration = configuration;
    }

    @Override
    protected void configure() {
    }
}
