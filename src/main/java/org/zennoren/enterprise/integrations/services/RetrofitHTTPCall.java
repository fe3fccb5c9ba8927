package org.zennoren.enterprise.integrations.services;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

import org.graylog2.plugin.InputFailureRecorder;
import org.graylog2.shared.utilities.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public final class RetrofitHTTPCall {
    private static final Logger LOG = LoggerFactory.getLogger(RetrofitHTTPCall.class);
    private static final int ATTEMPTS_WITH_RETRIES = 3;
    private static final long RETRY_PAUSE_MILLIS = 1000;

    private RetrofitHTTPCall() {
    }

    /**
     * Runs a new call from the supplier. With retries on, a call that fails or is answered with a 5xx or 429
     * status is made again, up to three attempts in all. The last answer is returned; when the last attempt
     * fails, the failure is recorded and thrown.
     */
    public static <T> Response<T> doCall(Supplier<Call<T>> call, boolean enableRetries,
                                         InputFailureRecorder failureRecorder, String inputName) {
        final int attempts = enableRetries ? ATTEMPTS_WITH_RETRIES : 1;
        for (int attempt = 1; ; attempt++) {
            try {
                final Response<T> response = call.get().execute();
                if (attempt == attempts || (response.code() < 500 && response.code() != 429)) {
                    return response;
                }
                LOG.debug("{} request answered [{}], trying again.", inputName, response.code());
            } catch (IOException e) {
                if (attempt == attempts) {
                    failureRecorder.setFailing(RetrofitHTTPCall.class,
                            StringUtils.f("%s request failed: %s", inputName, e.getMessage()));
                    throw new UncheckedIOException(e);
                }
                LOG.debug("{} request failed, trying again.", inputName, e);
            }
            try {
                Thread.sleep(RETRY_PAUSE_MILLIS * attempt);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting to retry a " + inputName + " request", e);
            }
        }
    }
}
