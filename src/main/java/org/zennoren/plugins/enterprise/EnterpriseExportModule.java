/*
 * Registers the enterprise search export pieces with the views module: an export configuration
 * bean, three message chunk writers added to the additional Jersey components, and four export
 * formats.
 */
package org.zennoren.plugins.enterprise;

import java.util.Collections;
import java.util.Set;

import org.zennoren.plugins.enterprise.search.export.ExportConfiguration;
import org.zennoren.plugins.enterprise.search.export.SimpleMessageChunkJsonWriter;
import org.zennoren.plugins.enterprise.search.export.SimpleMessageChunkPlainTextWriter;
import org.zennoren.plugins.enterprise.search.export.SimpleMessageGelfWriter;
import org.zennoren.plugins.views.ViewsModule;
import org.zennoren.plugins.views.search.export.SimpleMessageChunkWriter;
import org.graylog2.plugin.PluginConfigBean;

public class EnterpriseExportModule extends ViewsModule {
    @Override
    public Set<? extends PluginConfigBean> getConfigBeans() {
        return Collections.singleton(new ExportConfiguration());
    }

    @Override
    protected void configure() {
        // Each writer class goes through the helper below, adding one entry per call to the same
        // component binding set.
        registerSimpleMessageChunkWriter(SimpleMessageGelfWriter.class);
        registerSimpleMessageChunkWriter(SimpleMessageChunkJsonWriter.class);
        registerSimpleMessageChunkWriter(SimpleMessageChunkPlainTextWriter.class);

        addExportFormat(NDGelfExportFormat.class);
        addExportFormat(JsonExportFormat.class);
        addExportFormat(NDJsonExportFormat.class);
        addExportFormat(PlainTextExportFormat.class);
    }

    /**
     * Binds the Class object itself as the instance, so the set holds the writer class rather than
     * a created writer.
     */
    private void registerSimpleMessageChunkWriter(Class<? extends SimpleMessageChunkWriter> chunkWriter) {
        jerseyAdditionalComponentsBinder().addBinding().toInstance(chunkWriter);
    }
}
