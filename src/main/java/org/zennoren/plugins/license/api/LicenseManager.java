package org.zennoren.plugins.license.api;

import java.net.URI;

/**
 * Tells whether a valid licence covers a subject.
 */
public interface LicenseManager {
    boolean hasValidLicense(URI subject);
}
