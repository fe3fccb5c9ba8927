// Stand-in for the host server's check of whether data tiering is in use.
package org.graylog2.datatiering;

import org.graylog2.Configuration;
import org.graylog2.featureflag.FeatureFlags;

public class DataTieringChecker {
    private final FeatureFlags featureFlags;
    private final Configuration configuration;

    public DataTieringChecker(FeatureFlags featureFlags, Configuration configuration) {
        this.featureFlags = featureFlags;
        this.configuration = configuration;
    }
}
