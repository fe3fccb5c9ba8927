// Stand-in for the host server's plug-in metadata interface.
package org.graylog2.plugin;

public interface PluginMetaData {
    String getUniqueId();

    String getName();

    String getAuthor();

    String getVersion();

    String getDescription();
}
