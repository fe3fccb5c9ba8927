/*
 * JAX-RS request filter that gates resources behind a license. For the matched resource it looks
 * for RequiresLicense on the method, then on the class. It turns the annotation's subject into a
 * URI and asks LicenseManager whether that subject is licensed. Without a valid license it logs
 * the annotation's message and aborts with 402 Payment Required. Requests to resources without the
 * annotation pass through untouched.
 */
package org.zennoren.plugins.license;

import jakarta.inject.Inject;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.net.URI;

import org.zennoren.plugins.license.api.LicenseManager;
import org.zennoren.plugins.license.api.annotation.RequiresLicense;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class CheckLicenseFilter implements ContainerRequestFilter {

    private final Logger LOG = LoggerFactory.getLogger(CheckLicenseFilter.class);

    private final ResourceInfo resourceInfo;
    private final LicenseManager licenseManager;

    @Inject
    public CheckLicenseFilter(@Context ResourceInfo resourceInfo,
                              LicenseManager licenseManager) {
        this.resourceInfo = resourceInfo;
        this.licenseManager = licenseManager;
    }

    /**
     * URI.create throws IllegalArgumentException when the subject is not a valid URI. The same
     * message text is both logged and returned to the client.
     */
    private void checkLicense(RequiresLicense annotation) {
        URI subject = URI.create(annotation.subject());
        String message = annotation.message();
        if (!this.licenseManager.hasValidLicense(subject)) {
            LOG.error(message);
            // Throwing from a request filter stops processing, so the resource method never runs.
            throw new ClientErrorException(message, Response.Status.PAYMENT_REQUIRED);
        }
    }

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        // A method-level annotation takes precedence. The class annotation is consulted only when
        // the method has none, so a method annotation replaces the class requirement instead of
        // adding a second check.
        if (resourceInfo.getResourceMethod().isAnnotationPresent(RequiresLicense.class)) {
            checkLicense(resourceInfo.getResourceMethod().getAnnotation(RequiresLicense.class));
        } else if (resourceInfo.getResourceClass().isAnnotationPresent(RequiresLicense.class)) {
            checkLicense(resourceInfo.getResourceClass().getAnnotation(RequiresLicense.class));
        }
    }
}
