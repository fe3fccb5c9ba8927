/*
 * Plug-in module whose configure() is empty, so it registers no pipeline bindings.
 */
package org.zennoren.plugins.pipelineprocessor.functions;

import org.graylog2.plugin.PluginModule;

public class EnterprisePipelineFunctionsModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
