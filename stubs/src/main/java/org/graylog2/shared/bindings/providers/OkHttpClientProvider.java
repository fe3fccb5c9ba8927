// Stand-in for the host server's provider of its shared HTTP client. With the setting
// microsoft_stand_in_url (e.g. http://127.0.0.1:8123) it sends the requests for Microsoft Graph's host and
// the Microsoft login host to that address instead.
package org.graylog2.shared.bindings.providers;

import jakarta.inject.Inject;
import jakarta.inject.Provider;

import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.graylog2.Configuration;

public class OkHttpClientProvider implements Provider<OkHttpClient> {
    private static final Set<String> MICROSOFT_HOSTS = Set.of("graph.microsoft.com", "login.microsoftonline.com");

    private final Configuration configuration;

    @Inject
    public OkHttpClientProvider(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public OkHttpClient get() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final String standIn = configuration.getString("microsoft_stand_in_url", null);
        if (standIn != null) {
            final HttpUrl target = HttpUrl.get(standIn);
            builder.addInterceptor(chain -> {
                final HttpUrl url = chain.request().url();
                if (!MICROSOFT_HOSTS.contains(url.host())) {
                    return chain.proceed(chain.request());
                }
                final HttpUrl redirected = url.newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(chain.request().newBuilder().url(redirected).build());
            });
        }
        return builder.build();
    }
}
