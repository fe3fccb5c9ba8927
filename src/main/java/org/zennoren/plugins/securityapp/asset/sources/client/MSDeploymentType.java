package org.zennoren.plugins.securityapp.asset.sources.client;

/**
 * The Microsoft cloud a tenant lives in, with its identity platform's login host.
 */
public enum MSDeploymentType {
    GLOBAL("https://login.microsoftonline.com");

    private final String loginUrl;

    MSDeploymentType(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * The tenant's OAuth 2.0 token endpoint of the identity platform v2.0.
     */
    public String tokenUri(String tenantId) {
        return loginUrl + "/" + tenantId + "/oauth2/v2.0/token";
    }
}
