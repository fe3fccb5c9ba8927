// Stand-in for the host server's base module of the views and search plug-ins.
package org.zennoren.plugins.views;

import com.google.inject.multibindings.Multibinder;

import org.graylog2.plugin.PluginModule;
import org.zennoren.plugins.views.search.export.ExportFormat;

public abstract class ViewsModule extends PluginModule {
    protected void addExportFormat(Class<? extends ExportFormat> exportFormat) {
        Multibinder.newSetBinder(binder(), ExportFormat.class).addBinding().to(exportFormat);
    }
}
