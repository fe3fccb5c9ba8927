/*
 * Binds the LicenseManager interface to RefusingLicenseManager and adds CheckLicenseFilter to the
 * extra components of the REST layer.
 */
package org.zennoren.plugins.license;

import org.zennoren.plugins.license.api.LicenseManager;
import org.graylog2.plugin.PluginModule;

public class LicensePluginModule extends PluginModule {
    @Override
    protected void configure() {
        bind(LicenseManager.class).to(RefusingLicenseManager.class);
        jerseyAdditionalComponentsBinder().addBinding().toInstance(CheckLicenseFilter.class);
    }
}
