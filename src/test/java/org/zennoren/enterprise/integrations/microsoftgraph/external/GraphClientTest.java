/*
 * Runs GraphClient against a local Microsoft Graph server seeded with audit records, users and
 * per-user messages, with the test host configured to use that server's URL. Clients come from
 * GraphClientFactory with a recorder that collects every reported failure into a list, so tests
 * can assert on the exact order of errors. fetch drives fetchLogs over one day and reduces the
 * emitted raw messages to their ids, after checking that each one carries its content type.
 */
package org.zennoren.enterprise.integrations.microsoftgraph.external;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import jakarta.ws.rs.BadRequestException;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.graylog2.StandInHost;
import org.graylog2.plugin.InputFailureRecorder;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zennoren.enterprise.integrations.microsoftgraph.api.GraphApi;
import org.zennoren.enterprise.integrations.microsoftgraph.external.model.GraphContentType;
import org.zennoren.enterprise.integrations.microsoftgraph.external.model.GraphProperty;
import org.zennoren.enterprise.integrations.services.HTTPClientBuilder;

import standin.MicrosoftGraphServer;

class GraphClientTest {
    /**
     * The fetch window covers exactly one day from this instant; the seeded records sit just
     * inside and just outside it.
     */
    private static final DateTime START = new DateTime(2024, 5, 1, 0, 0, DateTimeZone.UTC);
    private static final DateTime END = START.plusDays(1);
    /**
     * Static and shared by all tests, so its token request count can already be non-zero when a
     * test starts.
     */
    private static MicrosoftGraphServer server;
    private static Injector injector;

    /**
     * An instance field, so JUnit's default per-method test instances give each test an empty
     * list.
     */
    private final List<String> failures = new ArrayList<>();
    private final InputFailureRecorder recorder = new InputFailureRecorder() {
        @Override
        public void setFailing(Class<?> loggingClass, String error) {
            failures.add(error);
        }
    };

    @BeforeAll
    static void start() throws Exception {
        // Timestamps straddle the window: "early" is one second before START, "late" one second
        // after END, and "second" at 12:00+02:00 is 10:00 UTC, inside the day. Among messages only
        // "m1" and "m2" fall in range, while "old" is a month earlier.
        server = new MicrosoftGraphServer("tenant", "client", "secret", Map.of(
                "/auditLogs/directoryAudits", List.of(record("early", "activityDateTime", "2024-04-30T23:59:59Z"),
                        record("first", "activityDateTime", "2024-05-01T00:00:00Z"),
                        record("second", "activityDateTime", "2024-05-01T12:00:00+02:00"),
                        record("late", "activityDateTime", "2024-05-02T00:00:01Z")),
                "/users", List.of(Map.of("id", "u1"), Map.of("id", "u2")),
                "/users/u1/messages", List.of(record("m1", "createdDateTime", "2024-05-01T08:00:00Z"),
                        record("old", "createdDateTime", "2024-04-01T08:00:00Z")),
                "/users/u2/messages", List.of(record("m2", "createdDateTime", "2024-05-01T09:00:00Z"))));
        // The host is started with this server's URL as configuration, so clients built from this
        // injector talk to it and not to the real service.
        injector = StandInHost.start(Map.of("microsoft_stand_in_url", server.url()));
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    private static Map<String, Object> record(String id, String dateField, String date) {
        return Map.of("id", id, dateField, date);
    }

    /**
     * The injector is a parameter, so a test can build a client bound to a different server and
     * host.
     */
    private GraphClient client(Injector injector, String secret) {
        final GraphApi api = injector.getInstance(HTTPClientBuilder.class)
                .getManagementApi("https://graph.microsoft.com/", true, GraphApi.class);
        return injector.getInstance(GraphClientFactory.class).getClient(api, "tenant", "client", secret, false, recorder);
    }

    private List<String> fetch(GraphClient client, GraphContentType type) throws Exception {
        final List<byte[]> messages = new ArrayList<>();
        // fetchLogs returns a count, which must equal the number of messages handed to the
        // consumer.
        assertEquals(client.fetchLogs(START, END, type, messages::add), messages.size());
        final List<String> ids = new ArrayList<>();
        for (byte[] message : messages) {
            final JsonNode record = new ObjectMapper().readTree(message);
            // Each message must carry the content type's log value under the LOG_CONTENT_TYPE key,
            // showing that the client tags records before emitting them.
            assertEquals(type.logValue(), record.get(GraphProperty.LOG_CONTENT_TYPE).asText());
            ids.add(record.get("id").asText());
        }
        return ids;
    }

    @Test
    void checksCredentials() throws Exception {
        final GraphClientFactory factory = injector.getInstance(GraphClientFactory.class);
        // A correct secret yields VALID_RESULT, while a wrong one is refused with
        // BadRequestException rather than a returned result.
        assertEquals(GraphProperty.VALID_RESULT, factory.checkCredentials("tenant", "client", "secret"));
        assertThrows(BadRequestException.class, () -> factory.checkCredentials("tenant", "client", "wrong"));
    }

    @Test
    void fetchesTaggedLogsInRangeWithOneToken() throws Exception {
        final GraphClient client = client(injector, "secret");
        // Counted before fetching, because other tests on the shared server may already have
        // requested tokens.
        final int tokenRequests = server.tokenRequests();
        assertEquals(List.of("first", "second"), fetch(client, GraphContentType.DIRECTORY_AUDIT_LOGS));
        // Messages are gathered across both users, u1's before u2's, in the order the users are
        // listed.
        assertEquals(List.of("m1", "m2"), fetch(client, GraphContentType.EMAIL_LOGS));
        // Two fetches over different content types cost a single token request, so the client
        // reuses its token between calls.
        assertEquals(tokenRequests + 1, server.tokenRequests());
        assertEquals(List.of(), failures);
    }

    @Test
    void recordsRefusedTokenAndFailingCalls() throws Exception {
        // A separate server with no seeded paths, on its own host, keeps this test's token refusal
        // and failures apart from the shared server.
        try (MicrosoftGraphServer other = new MicrosoftGraphServer("tenant", "client", "secret", Map.of())) {
            final GraphClient client = client(StandInHost.start(Map.of("microsoft_stand_in_url", other.url())), "wrong");
            // With the token refused, nothing is fetched and an empty list comes back instead of
            // an exception.
            assertEquals(List.of(), fetch(client, GraphContentType.SIGN_IN_AUDIT_LOGS));
            // The refused token is recorded first, then the failed stream refresh, both carrying
            // the 401 status.
            assertTrue(failures.get(0).startsWith("Failed to retrieve Microsoft Graph access token. Response code: [401]"));
            assertTrue(failures.get(1).startsWith("Failed to refresh stream. Response code: [401]"));
            // Closing the server mid-test makes the next request fail to connect instead of
            // getting an HTTP status.
            other.close();
            // That connection failure is thrown as a RuntimeException and is also recorded as the
            // third failure.
            assertThrows(RuntimeException.class, () -> client.fetchLogs(START, END, GraphContentType.SIGN_IN_AUDIT_LOGS, m -> { }));
            assertTrue(failures.get(2).startsWith("Microsoft Graph request failed"), failures.get(2));
        }
    }
}
