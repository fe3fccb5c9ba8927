package org.zennoren.enterprise.integrations.services;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds Retrofit APIs over the server's shared HTTP client.
 */
public class HTTPClientBuilder {
    private final OkHttpClient httpClient;
    private final ObjectMapper objectMapper;

    @Inject
    public HTTPClientBuilder(OkHttpClient httpClient, ObjectMapper objectMapper) {
        this.httpClient = httpClient;
        this.objectMapper = objectMapper;
    }

    /**
     * @param baseUrl                  must end in "/"
     * @param retryOnConnectionFailure whether the HTTP client silently retries a request on a failed connection
     */
    public <T> T getManagementApi(String baseUrl, boolean retryOnConnectionFailure, Class<T> api) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(api);
    }
}
