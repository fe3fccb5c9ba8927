// Stand-in for the host server's base class of the modules it runs before it starts.
package org.graylog2.plugin;

public abstract class PreflightCheckModule extends PluginModule {
}
