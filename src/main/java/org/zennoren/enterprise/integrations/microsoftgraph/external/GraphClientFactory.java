/*
 * Checks a tenant's client credentials by requesting a token directly, and creates GraphClient
 * instances, whose constructor is not reachable from outside this package.
 */
package org.zennoren.enterprise.integrations.microsoftgraph.external;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;

import org.zennoren.enterprise.integrations.microsoftgraph.api.GraphApi;
import org.zennoren.enterprise.integrations.microsoftgraph.external.model.GraphProperty;
import org.zennoren.enterprise.integrations.services.HTTPClientBuilder;
import org.zennoren.plugins.securityapp.asset.sources.client.MSDeploymentType;
import org.graylog2.plugin.InputFailureRecorder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class GraphClientFactory {
    private static final Logger LOG = LoggerFactory.getLogger(GraphClientFactory.class);

    private final HTTPClientBuilder clientBuilder;

    @Inject
    public GraphClientFactory(HTTPClientBuilder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    /**
     * Builds a GraphApi for the global token URL with a trailing slash and executes one
     * synchronous token request, without retries. A success response returns the VALID_RESULT JSON
     * text. Any other status throws BadRequestException carrying the HTTP status message, and I/O
     * failures propagate as the declared Exception.
     */
    public String checkCredentials(String tenantId, String clientId, String clientSecret) throws Exception {
        MSDeploymentType deploymentType = MSDeploymentType.GLOBAL;
        String tokenUrl = deploymentType.tokenUri(tenantId).concat("/");
        GraphApi rawManagementApi = clientBuilder.getManagementApi(tokenUrl, true, GraphApi.class);
        Response<JsonNode> response = rawManagementApi.graphToken(tokenUrl, GraphProperty.CLIENT_CREDENTIALS, clientId, clientSecret, GraphProperty.SCOPE).execute();
        if (response.isSuccessful()) {
            return GraphProperty.VALID_RESULT;
        } else {
            throw new BadRequestException(response.message());
        }
    }

    /**
     * Only wraps the arguments: the GraphApi must be built by the caller, and no token is
     * requested until the client first needs one.
     */
    public GraphClient getClient(GraphApi rawManagementApi, String tenantId, String clientID, String clientSecret, boolean enableRetries, InputFailureRecorder inputFailureRecorder) {
        LOG.debug("Creating new Microsoft Graph for client [{}]", clientID);
        return new GraphClient(rawManagementApi, tenantId, clientID, clientSecret, enableRetries, inputFailureRecorder);
    }
}
