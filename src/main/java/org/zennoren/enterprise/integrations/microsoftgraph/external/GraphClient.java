/*
 * Pulls Microsoft Graph log records for a time window and passes each one, as UTF-8 JSON bytes, to
 * a caller-supplied consumer. fetchLogs chooses one URL, or for EMAIL_LOGS one URL per user
 * returned by getUsers. fetchAndProcessLogs then requests that URL with the filter from
 * queryFilter, tags each record with its content type and counts it. Every user and log request
 * gets its bearer token from accessToken, which caches the token and its expiry in mutable fields
 * and calls the token endpoint again only once that expiry has passed.
 */
package org.zennoren.enterprise.integrations.microsoftgraph.external;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;

import okhttp3.ResponseBody;

import org.zennoren.enterprise.integrations.microsoftgraph.api.GraphApi;
import org.zennoren.enterprise.integrations.microsoftgraph.external.model.GraphContentType;
import org.zennoren.enterprise.integrations.microsoftgraph.external.model.GraphProperty;
import org.zennoren.enterprise.integrations.services.ErrorUtil;
import org.zennoren.enterprise.integrations.services.RetrofitHTTPCall;
import org.zennoren.enterprise.integrations.symantecedr.external.model.SymantecEDRProperty;
import org.zennoren.plugins.securityapp.asset.sources.client.MSDeploymentType;
import org.graylog2.plugin.InputFailureRecorder;
import org.graylog2.shared.utilities.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public class GraphClient {

    private static final Logger LOG = LoggerFactory.getLogger(GraphClient.class);

    private final GraphApi rawRestApi;
    /**
     * Authorization header value, including the "Bearer " prefix; null until a token request
     * succeeds.
     */
    private String currentAccessToken;
    /**
     * Moment after which accessToken fetches a new token, taken from the expires_in of the last
     * successful token response.
     */
    private DateTime tokenExpiration;

    // Token info
    private final String tenantId;
    private final String clientId;
    private final String clientSecret;

    /**
     * Passed to doCall for token and log requests; getUsers always passes false instead.
     */
    private final boolean enableRetries;
    private final InputFailureRecorder failureRecorder;

    private static final String INPUT_NAME = "Microsoft Graph";

    GraphClient(GraphApi rawRestApi, String tenantId, String clientId, String clientSecret, boolean enableRetries, InputFailureRecorder failureRecorder){
        this.rawRestApi = rawRestApi;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tenantId = tenantId;
        this.enableRetries = enableRetries;
        // An expiry an hour in the past forces the first accessToken call to request a token.
        this.tokenExpiration = DateTime.now(DateTimeZone.UTC).minusMinutes(60);
        this.failureRecorder = failureRecorder;
    }

    /**
     * Returns the cached header while tokenExpiration is in the future; otherwise it requests a
     * client-credentials token for tenantId. On a failed response it records the status and error
     * body and returns the previously cached value, which is null if no token was ever obtained.
     * The expiry stays as it was, so the next call tries again.
     */
    String accessToken() {
        if(tokenExpiration.isBefore(DateTime.now(DateTimeZone.UTC))){
            LOG.debug("Microsoft Graph authorization token expired, obtaining new token");
            MSDeploymentType deploymentType = MSDeploymentType.GLOBAL;
            String tokenUrl = deploymentType.tokenUri(tenantId);
            Supplier<Call<JsonNode>> call = () -> rawRestApi.graphToken(tokenUrl, GraphProperty.CLIENT_CREDENTIALS, clientId, clientSecret, GraphProperty.SCOPE);

            Response<JsonNode> response = RetrofitHTTPCall.doCall(call, enableRetries, failureRecorder, INPUT_NAME);
            if(response.isSuccessful() && response.body() != null){
                currentAccessToken = "Bearer " + response.body().get(SymantecEDRProperty.ACCESS_TOKEN).asText();
                int expiresIn = response.body().get("expires_in").asInt();
                // Example: expires_in of 3599 sets the expiry 3599 seconds from now.
                tokenExpiration = DateTime.now(DateTimeZone.UTC).plusSeconds(expiresIn);
                LOG.debug("A new token was obtained and will expire at [{}]. ", tokenExpiration);
            }
            else {
                try (ResponseBody errorBody = response.errorBody()) {
                    failureRecorder.setFailing(getClass(), StringUtils.f("Failed to retrieve Microsoft Graph access token. Response code: [%d]. [%s]", response.code(), ErrorUtil.getError(errorBody)));
                }
            }
        }
        return currentAccessToken;
    }

    /**
     * Returns the number of records handed to messageHandler; a request with a non-success
     * response adds 0. Any exception, including those from fetchAndProcessLogs, is rethrown as a
     * new RuntimeException carrying only its message text.
     */
    public int fetchLogs(DateTime startTime, DateTime endTime, GraphContentType contentType, Consumer<byte[]> messageHandler) {
        AtomicInteger totalProcessRecords = new AtomicInteger();

        try {
            if (contentType == GraphContentType.EMAIL_LOGS) {
                // Fetch all users and their email logs
                LOG.debug("About to fetch users.");
                List<String> userIds = getUsers();
                LOG.debug("[{}] users fetched.", userIds.size());
                int i=0;
                for (String user : userIds) {
                    LOG.trace("Fetching email logs for user #[{}].", i++);
                    // Example: user id u1 turns /users/{userId}/messages into BASE_URL +
                    // /users/u1/messages; every user is queried with the same window.
                    String modifiedContentUrl = GraphProperty.BASE_URL.concat(contentType.apiString().replace("{userId}", user));
                    totalProcessRecords.addAndGet(fetchAndProcessLogs(modifiedContentUrl, contentType, startTime, endTime, messageHandler));
                }
            } else {
                String contentUrl = GraphProperty.BASE_URL.concat(contentType.apiString());
                totalProcessRecords.addAndGet(fetchAndProcessLogs(contentUrl, contentType, startTime, endTime, messageHandler));
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to process Graph API logs." + e.getMessage());
        }

        return totalProcessRecords.intValue();
    }

    /**
     * Makes one request and returns the size of the response's value array, or 0 when the response
     * is unsuccessful or has no value field.
     */
    private int fetchAndProcessLogs(String contentUrl, GraphContentType contentType, DateTime startTime, DateTime endTime, Consumer<byte[]> messageHandler) {
        int processedRecords = 0;
        try {
            String queryFilter = queryFilter(contentType, startTime, endTime);
            // accessToken() runs inside the lambda, so each Call built from it reads the current
            // token and may trigger a refresh.
            Supplier<Call<JsonNode>> call = () -> rawRestApi.getGraphLogs(contentUrl, accessToken(), queryFilter);
            Response<JsonNode> response = RetrofitHTTPCall.doCall(call, enableRetries, failureRecorder, INPUT_NAME);
            if (response.isSuccessful()) {
                JsonNode records = response.body().get("value");
                if (records != null) {
                    // Each element is cast to ObjectNode and tagged in place, e.g.
                    // log_content_type set to email_logs for EMAIL_LOGS, before it is serialized.
                    records.elements().forEachRemaining(record -> {
                        ((ObjectNode)record).put(GraphProperty.LOG_CONTENT_TYPE, contentType.logValue());
                        messageHandler.accept(record.toString().getBytes(StandardCharsets.UTF_8));
                    });
                    processedRecords = records.size();
                }
            } else {
                try (ResponseBody errorBody = response.errorBody()) {
                    failureRecorder.setFailing(getClass(), StringUtils.f("Failed to refresh stream. Response code: [%s]. [%s]", response.code(), ErrorUtil.getError(errorBody)));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to process logs for URL: " + contentUrl, e);
        }
        return processedRecords;
    }

    /**
     * Collects the id of each element of the value array. A failed response, a null body, or a
     * missing or non-array value yields an empty list, and this method itself does not record the
     * failure.
     */
    public List<String> getUsers() {
        List<String> users = new ArrayList<>();
        Supplier<Call<JsonNode>> call = () -> rawRestApi.getGraphUsers(GraphProperty.GET_USERS_API, accessToken());
        Response<JsonNode> response = RetrofitHTTPCall.doCall(call, false, failureRecorder, INPUT_NAME);
        if (response.isSuccessful() && response.body() != null) {
            JsonNode responseBody = response.body();
            JsonNode usersArray = responseBody.get("value");

            if (usersArray != null && usersArray.isArray()) {
                for (JsonNode userNode : usersArray) {
                    String userId = userNode.path("id").asText();
                    users.add(userId);
                }
            }
        }
        return users;
    }

    /**
     * The audit types filter on activityDateTime and the sign-in and email types on
     * createdDateTime, with both bounds inclusive. Each DateTime is inserted via toString, in its
     * ISO 8601 form with zone offset. The switch has no default, so a new GraphContentType
     * constant without a case fails to compile.
     */
    public static String queryFilter(GraphContentType contentType, DateTime startDate, DateTime endDate) {
        return switch (contentType) {
            case DIRECTORY_AUDIT_LOGS, PROVISIONING_AUDIT_LOGS ->
                    "activityDateTime ge " + startDate + " and activityDateTime le " + endDate;
            case SIGN_IN_AUDIT_LOGS, EMAIL_LOGS ->
                    "createdDateTime ge " + startDate + " and createdDateTime le " + endDate;
        };
    }

}
