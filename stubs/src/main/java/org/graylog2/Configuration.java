// Stand-in for the host server's configuration: the settings it was started with.
package org.graylog2;

import java.util.Map;

public class Configuration {
    private final Map<String, String> settings;

    public Configuration(Map<String, String> settings) {
        this.settings = Map.copyOf(settings);
    }

    public String getString(String name, String defaultValue) {
        return settings.getOrDefault(name, defaultValue);
    }
}
