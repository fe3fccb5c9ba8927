/*
 * Retrofit declarations of the Microsoft Graph token, log and user requests; because @Url takes an
 * absolute URL, the Retrofit base URL does not decide where any of them go, and every reply comes
 * back as a JSON tree.
 */
package org.zennoren.enterprise.integrations.microsoftgraph.api;

import com.fasterxml.jackson.databind.JsonNode;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The Microsoft Graph requests; every call takes its full URL.
 */
public interface GraphApi {
    /**
     * Posts the grant type, client id, secret and scope as a form-encoded body to the token URL.
     */
    @FormUrlEncoded
    @POST
    Call<JsonNode> graphToken(@Url String tokenUrl,
                              @Field("grant_type") String grantType,
                              @Field("client_id") String clientId,
                              @Field("client_secret") String clientSecret,
                              @Field("scope") String scope);

    /**
     * The Authorization value is sent as given, so the caller adds any scheme prefix; a null
     * filter leaves the $filter parameter out.
     */
    @GET
    Call<JsonNode> getGraphLogs(@Url String contentUrl,
                                @Header("Authorization") String authorization,
                                @Query("$filter") String filter);

    @GET
    Call<JsonNode> getGraphUsers(@Url String usersUrl, @Header("Authorization") String authorization);
}
