/*
 * Acts as the plugin entry point. Injection fills the configuration, Elasticsearch configuration,
 * feature flags and two named boolean settings into fields. modules() then builds the fixed
 * enterprise module list from them, handing each value only to the modules that take it. Preflight
 * checks come separately through one preflight module that gets the report binary flag. Because
 * all inputs arrive by field injection, both methods must run after injection; called earlier,
 * they would see null references and false booleans.
 */
package org.zennoren.plugins.enterprise;

import com.google.common.collect.ImmutableList;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.Collection;
import java.util.Collections;

import org.zennoren.plugins.archive.ArchivePluginModule;
import org.zennoren.plugins.auditlog.AuditLogPluginModule;
import org.zennoren.plugins.common.metrics.MetricsModule;
import org.zennoren.plugins.contentpacks.ContentPacksEnterpriseModule;
import org.zennoren.plugins.contentstream.ContentStreamModule;
import org.zennoren.plugins.contentui.EnterpriseContentUiModule;
import org.zennoren.plugins.customization.CustomizationModule;
import org.zennoren.plugins.datanode.DatanodeEnterpriseModule;
import org.zennoren.plugins.datatiering.EnterpriseModuleDataTiering;
import org.zennoren.plugins.datawarehouse.DataLakeModule;
import org.zennoren.plugins.enterprise.search.searchtypes.LogViewModule;
import org.zennoren.plugins.events.EnterpriseEventsModule;
import org.zennoren.plugins.failure.EnterpriseFailureHandlerModule;
import org.zennoren.plugins.files.FilesModule;
import org.zennoren.plugins.forwarder.ForwarderModule;
import org.zennoren.plugins.illuminate.IlluminateHubModule;
import org.zennoren.plugins.illuminate.IlluminateModule;
import org.zennoren.plugins.indexset.template.EnterpriseIndexSetModule;
import org.zennoren.plugins.license.LicensePluginModule;
import org.zennoren.plugins.lookup.EnterpriseLookupModule;
import org.zennoren.plugins.pipelineprocessor.functions.EnterprisePipelineFunctionsModule;
import org.zennoren.plugins.report.ReportModule;
import org.zennoren.plugins.searchfilters.SearchFiltersModule;
import org.zennoren.plugins.security.EnterpriseSecurityModule;
import org.zennoren.plugins.securityapp.SecurityAppModule;
import org.zennoren.plugins.securityapp.anomaly.AnomalyDetectionModule;
import org.zennoren.plugins.securityapp.asset.AssetModule;
import org.zennoren.plugins.securityapp.investigations.InvestigationsModule;
import org.zennoren.plugins.securityapp.sigma.SigmaModule;
import org.zennoren.plugins.telemetry.TelemetryEnterpriseModule;
import org.zennoren.plugins.watchlist.EnterpriseWatchlistModule;
import org.zennoren.plugins.widgetexport.WidgetExportModule;
import org.graylog2.Configuration;
import org.graylog2.configuration.ElasticsearchConfiguration;
import org.graylog2.datatiering.DataTieringChecker;
import org.graylog2.featureflag.FeatureFlags;
import org.graylog2.plugin.Plugin;
import org.graylog2.plugin.PluginMetaData;
import org.graylog2.plugin.PluginModule;
import org.graylog2.plugin.PreflightCheckModule;

/**
 * Entry point of the Graylog Enterprise Plugin. Registers all related modules.
 */
public class EnterprisePlugin implements Plugin {
    @Inject
    private Configuration configuration;
    @Inject
    private ElasticsearchConfiguration elasticsearchConfiguration;
    /**
     * Injected under the name data_warehouse_enabled but held as the data lake switch; it reaches
     * DataLakeModule through the private getter.
     */
    @Inject
    @Named("data_warehouse_enabled")
    private boolean dataLakeEnabled;

    /**
     * Named setting whose only consumer is the preflight check module.
     */
    @Inject
    @Named("report_check_binaries_on_startup")
    private boolean reportCheckBinariesOnStartup;

    /**
     * One shared instance goes to IlluminateModule, SecurityAppModule, InvestigationsModule, the
     * data tiering checker and DataLakeModule, so all of them read the same flags.
     */
    @Inject
    private FeatureFlags featureFlags;
    /**
     * Creates a new EnterpriseMetaData on each call.
     */
    @Override
    public PluginMetaData metadata() {
        return new EnterpriseMetaData();
    }

    @Override
    public Collection<PluginModule> modules() {
        // ImmutableList keeps the listed order, rejects null elements and cannot be changed by
        // callers. The data tiering module gets a DataTieringChecker built here from the same
        // feature flags and configuration as the other modules.
        return ImmutableList.of(
                new ForwarderModule(configuration),
                new LicensePluginModule(),
                new ArchivePluginModule(elasticsearchConfiguration, configuration),
                new AuditLogPluginModule(),
                new ReportModule(),
                new WidgetExportModule(),
                new EnterpriseEventsModule(),
                new ParameterSubstitutionModule(),
                new EnterpriseLookupModule(),
                new SearchAuditModule(),
                new EnterpriseSecurityModule(configuration),
                new LogViewModule(),
                new CustomizationModule(),
                new EnterpriseExportModule(),
                new FilesModule(),
                new IlluminateModule(featureFlags),
                new IlluminateHubModule(),
                new EnterpriseFailureHandlerModule(),
                new EnterpriseWatchlistModule(),
                new EnterprisePipelineFunctionsModule(),
                new SecurityAppModule(featureFlags),
                new AnomalyDetectionModule(),
                new SearchFiltersModule(),
                new EnterpriseContentUiModule(),
                new SigmaModule(),
                new ContentPacksEnterpriseModule(),
                new InvestigationsModule(featureFlags),
                new TelemetryEnterpriseModule(),
                new AssetModule(),
                new MetricsModule(),
                new ContentStreamModule(),
                new DatanodeEnterpriseModule(),
                new EnterpriseModuleDataTiering(new DataTieringChecker(featureFlags, configuration)),
                new EnterpriseIndexSetModule(),
                new DataLakeModule(configuration, featureFlags, isDataLakeEnabled())
        );
    }

    @Override
    public Collection<PreflightCheckModule> preflightCheckModules() {
        // Returns a one-element list whose module is set up only by the report binary check flag.
        return Collections.singletonList(new EnterprisePreflightCheckModule(isReportCheckBinariesOnStartup()));
    }

    /**
     * Used only by modules() to pass the data lake switch to DataLakeModule.
     */
    private boolean isDataLakeEnabled() {
        return dataLakeEnabled;
    }


    /**
     * Read by preflightCheckModules() to set up the preflight module; unlike the data lake
     * accessor it is public.
     */
    public boolean isReportCheckBinariesOnStartup() {
        return reportCheckBinariesOnStartup;
    }
}
