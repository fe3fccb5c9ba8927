package org.zennoren.enterprise.integrations.microsoftgraph.external.model;

/**
 * Values shared by GraphClient and GraphClientFactory for the Microsoft Graph requests.
 */
public class GraphProperty {
    //result of a successful credentials check
    public static final String VALID_RESULT = "{\"result\":\"valid\"}";
    //grant type of the token request
    public static final String CLIENT_CREDENTIALS = "client_credentials";
    //field added to each fetched log
    public static final String LOG_CONTENT_TYPE = "log_content_type";
    //used for graph api authorization scoping
    public static final String SCOPE = "https://graph.microsoft.com/.default";
    //used as base url for all content types
    public static final String BASE_URL = "https://graph.microsoft.com/v1.0";
    //used to fetch an array of all users
    public static final String GET_USERS_API = "https://graph.microsoft.com/v1.0/users";
}
