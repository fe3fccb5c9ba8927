// Stand-in for the host server: it does the server's part in loading this plug-in and no more. It starts
// the stand-in services the plug-in uses, builds the host's injector, creates EnterprisePlugin through it,
// builds the plug-in's injector from the plug-in's modules and prints what was loaded.
package org.graylog2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.Iterables;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import okhttp3.OkHttpClient;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.graylog2.cluster.nodes.NodeService;
import org.graylog2.cluster.nodes.ServerNodeDto;
import org.graylog2.configuration.ElasticsearchConfiguration;
import org.graylog2.database.MongoConnection;
import org.graylog2.events.ClusterEventBus;
import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.indexer.InMemoryIndexSet;
import org.graylog2.indexer.IndexSetRegistry;
import org.graylog2.indexer.indexset.IndexSetConfig;
import org.graylog2.indexer.indices.Indices;
import org.graylog2.indexer.ranges.CreateNewSingleIndexRangeJob;
import org.graylog2.indexer.ranges.IndexRangeService;
import org.graylog2.streams.StreamService;
import org.graylog2.system.jobs.SystemJobManager;
import org.graylog2.plugin.PluginModule;
import org.graylog2.plugin.PreflightCheckModule;
import org.graylog2.shared.bindings.providers.OkHttpClientProvider;
import org.graylog2.plugin.system.NodeId;
import org.graylog2.security.encryption.EncryptedValueService;
import org.zennoren.plugins.enterprise.EnterprisePlugin;
import org.zennoren.plugins.enterprise.EnterprisePreflightCheckModule;

public final class StandInHost {
    private static Injector shared;

    private final List<Runnable> stoppers = new ArrayList<>();
    private final EnterprisePlugin plugin;
    private final Injector pluginInjector;
    private final Injector preflightInjector;

    private StandInHost(Map<String, String> settings) {
        final Configuration configuration = new Configuration(settings);
        final MongoServer mongoServer = new MongoServer(new MemoryBackend());
        // Binds an in-memory MongoDB to a free loopback port chosen at start, whereas the server
        // connects to the database that its mongodb_uri setting names; nothing stored here
        // outlives the process.
        mongoServer.bind("127.0.0.1", 0);
        stoppers.add(mongoServer::shutdownNow);
        final MongoConnection mongoConnection = new MongoConnection(
                "mongodb://" + toAddress(mongoServer.getLocalAddress()), "logs");
        final ObjectMapper objectMapper = new ObjectMapper()
                .registerModule(new Jdk8Module())
                .registerModule(new JavaTimeModule())
                .registerModule(new JodaModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // A new random node id on every start, whereas the server keeps its node id in a file
        // across restarts.
        final NodeId nodeId = new NodeId(UUID.randomUUID().toString());
        final NodeService<ServerNodeDto> nodeService = new NodeService<>();
        nodeService.registerServer(new ServerNodeDto(nodeId.getNodeId(),
                configuration.getString("http_publish_uri", "http://127.0.0.1:9000/")));
        final ClusterEventBus clusterEventBus = new ClusterEventBus();
        final EncryptedValueService encryptedValueService = new EncryptedValueService(
                configuration.getString("password_secret", UUID.randomUUID().toString()));
        final Indices indices = new Indices();
        final IndexSetRegistry indexSetRegistry = new IndexSetRegistry();
        indexSetRegistry.add(new InMemoryIndexSet(new IndexSetConfig("default", "Default index set", "logs", 1, 0), indices));
        indexSetRegistry.add(new InMemoryIndexSet(
                new IndexSetConfig("restored-archives", "Restored Archives", "restored-archive", 1, 0), indices));
        final StreamService streamService = new StreamService();
        final IndexRangeService indexRangeService = new IndexRangeService(indices);
        final SystemJobManager systemJobManager = new SystemJobManager();
        final Module hostModule = new AbstractModule() {
            @Override
            protected void configure() {
                bind(Configuration.class).toInstance(configuration);
                bind(ElasticsearchConfiguration.class).toInstance(new ElasticsearchConfiguration());
                bind(FeatureFlags.class).toInstance(new FeatureFlags(Set.of()));
                bindConstant().annotatedWith(Names.named("data_warehouse_enabled"))
                        .to(Boolean.parseBoolean(configuration.getString("data_warehouse_enabled", "true")));
                bindConstant().annotatedWith(Names.named("report_check_binaries_on_startup"))
                        .to(Boolean.parseBoolean(configuration.getString("report_check_binaries_on_startup", "true")));
                bind(ObjectMapper.class).toInstance(objectMapper);
                bind(MongoConnection.class).toInstance(mongoConnection);
                bind(OkHttpClient.class).toInstance(new OkHttpClientProvider(configuration).get());
                bind(ClusterEventBus.class).toInstance(clusterEventBus);
                bind(NodeId.class).toInstance(nodeId);
                bind(new TypeLiteral<NodeService<ServerNodeDto>>() {}).toInstance(nodeService);
                bind(EncryptedValueService.class).toInstance(encryptedValueService);
                bind(Indices.class).toInstance(indices);
                bind(IndexSetRegistry.class).toInstance(indexSetRegistry);
                bind(StreamService.class).toInstance(streamService);
                bind(IndexRangeService.class).toInstance(indexRangeService);
                bind(SystemJobManager.class).toInstance(systemJobManager);
                install(new FactoryModuleBuilder().build(CreateNewSingleIndexRangeJob.Factory.class));
            }
        };
        this.plugin = Guice.createInjector(hostModule).getInstance(EnterprisePlugin.class);
        this.pluginInjector = Guice.createInjector(Iterables.concat(List.of(hostModule), plugin.modules()));
        this.preflightInjector = Guice.createInjector(
                Iterables.concat(List.of(hostModule), plugin.preflightCheckModules()));
    }

    private static String toAddress(InetSocketAddress address) {
        return address.getHostString() + ":" + address.getPort();
    }

    /**
     * Loads the plug-in with the given settings and returns the plug-in's injector.
     */
    public static Injector start(Map<String, String> settings) {
        return new StandInHost(settings).pluginInjector;
    }

    /**
     * The plug-in's injector of a host started once with the default settings.
     */
    public static synchronized Injector injector() {
        if (shared == null) {
            shared = start(Map.of());
        }
        return shared;
    }

    /**
     * Settings are given as key=value arguments.
     */
    public static void main(String[] args) {
        final Map<String, String> settings = new HashMap<>();
        for (String arg : args) {
            final String[] keyValue = arg.split("=", 2);
            settings.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        final StandInHost host = new StandInHost(settings);
        final var metadata = host.plugin.metadata();
        System.out.printf("Loaded plug-in %s (%s) %s by %s: %s%n", metadata.getName(), metadata.getUniqueId(),
                metadata.getVersion(), metadata.getAuthor(), metadata.getDescription());
        System.out.println("Modules (" + host.plugin.modules().size() + "):");
        for (PluginModule module : host.plugin.modules()) {
            System.out.println("  " + module.getClass().getName());
        }
        for (PreflightCheckModule module : host.plugin.preflightCheckModules()) {
            System.out.println("Preflight module: " + module.getClass().getName() + " (report_check_binaries_on_startup="
                    + ((EnterprisePreflightCheckModule) module).isReportCheckBinariesOnStartup() + ")");
        }
        System.out.println("Plug-in injector ready: " + (host.pluginInjector != null && host.preflightInjector != null));
        host.stoppers.forEach(Runnable::run);
    }
}
