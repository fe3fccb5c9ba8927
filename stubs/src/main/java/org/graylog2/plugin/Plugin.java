// Stand-in for the host server's plug-in interface: what the server loads from a plug-in.
package org.graylog2.plugin;

import java.util.Collection;

public interface Plugin {
    PluginMetaData metadata();

    Collection<PluginModule> modules();

    Collection<PreflightCheckModule> preflightCheckModules();
}
