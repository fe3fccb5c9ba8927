package org.zennoren.plugins.enterprise.search.export;

import org.graylog2.plugin.PluginConfigBean;

/**
 * The export settings of this plug-in. The chunk writers read no setting, so it holds none.
 */
public class ExportConfiguration implements PluginConfigBean {
}
