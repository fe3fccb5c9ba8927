/*
 * Plug-in module for files. Its configure() is empty and binds nothing.
 */
package org.zennoren.plugins.files;

import org.graylog2.plugin.PluginModule;

public class FilesModule extends PluginModule {
    @Override
    protected void configure() {
    }
}
