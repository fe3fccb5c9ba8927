// Stand-in for the licence server: nothing here can verify a licence, so every subject is refused.
package org.zennoren.plugins.license;

import java.net.URI;

import org.zennoren.plugins.license.api.LicenseManager;

public class RefusingLicenseManager implements LicenseManager {
    @Override
    public boolean hasValidLicense(URI subject) {
        return false;
    }
}
