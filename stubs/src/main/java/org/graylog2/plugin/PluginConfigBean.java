// Stand-in for the host server's marker of a plug-in's configuration bean.
package org.graylog2.plugin;

public interface PluginConfigBean {
}
