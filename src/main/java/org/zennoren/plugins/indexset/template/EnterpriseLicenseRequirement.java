/*
 * Gates index set templates on the licence. check() asks the injected LicenseManager about one
 * fixed subject URI and turns the answer into a pass with an empty message or a fail with a
 * reason.
 */
package org.zennoren.plugins.indexset.template;

import jakarta.inject.Inject;

import java.net.URI;

import org.zennoren.plugins.license.api.LicenseManager;
import org.graylog2.indexer.indexset.template.requirement.IndexSetTemplateRequirement;

/**
 * Index set templates of this plug-in may only be used under a valid licence.
 */
public class EnterpriseLicenseRequirement implements IndexSetTemplateRequirement {
    /**
     * Package-private. It is the single subject every check() asks about.
     */
    static final URI SUBJECT = URI.create("/license/enterprise");

    private final LicenseManager licenseManager;

    @Inject
    public EnterpriseLicenseRequirement(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @Override
    public Result check() {
        if (licenseManager.hasValidLicense(SUBJECT)) {
            return new Result(true, "");
        }
        return new Result(false, "Enterprise license required");
    }
}
