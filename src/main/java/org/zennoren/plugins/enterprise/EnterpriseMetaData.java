/*
 * Gives the server this plug-in's identity as fixed strings for its name, author, version and
 * description.
 */
package org.zennoren.plugins.enterprise;

import org.graylog2.plugin.PluginMetaData;

/**
 * Describes this plug-in to the server.
 */
public class EnterpriseMetaData implements PluginMetaData {
    @Override
    public String getUniqueId() {
        // The id is EnterprisePlugin's canonical class name, so moving or renaming that class
        // changes the id the server sees.
        return EnterprisePlugin.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "Security";
    }

    @Override
    public String getAuthor() {
        return "Zennoren";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String getDescription() {
        return "Licence gate, message export, Data Lake and security app modules";
    }
}
