// Stand-in for the host server's feature flags.
package org.graylog2.featureflag;

import java.util.Set;

public class FeatureFlags {
    private final Set<String> enabled;

    public FeatureFlags(Set<String> enabled) {
        this.enabled = Set.copyOf(enabled);
    }

    public boolean isOn(String feature) {
        return enabled.contains(feature);
    }
}
