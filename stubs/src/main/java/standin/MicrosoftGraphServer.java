// Stand-in for Microsoft Graph and its login endpoint: the client-credentials token endpoint of the identity
// platform and the v1.0 resources (users, a user's messages, the audit logs), which hold the records that
// whoever starts it hands over. It runs on 127.0.0.1 with an ephemeral port.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks client credentials on POSTs to the token path and hands out random tokens; GETs under
 * /v1.0 need one as a Bearer header, then get the given records, optionally date-filtered.
 */
public final class MicrosoftGraphServer implements AutoCloseable {
    private static final Pattern TOKEN_PATH = Pattern.compile("/([^/]+)/oauth2/v2\\.0/token/?");

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final String tenantId;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, List<Map<String, Object>>> records;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger tokenRequests = new AtomicInteger();
    private final HttpServer server;

    /**
     * @param records the records of each resource by its path under /v1.0, e.g. "/users",
     *                "/users/{id}/messages" or "/auditLogs/signIns"
     */
    public MicrosoftGraphServer(String tenantId, String clientId, String clientSecret,
                                Map<String, List<Map<String, Object>>> records) throws IOException {
        this.tenantId = tenantId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.records = records;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int tokenRequests() {
        return tokenRequests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final Matcher tokenPath = TOKEN_PATH.matcher(path);
            if (exchange.getRequestMethod().equals("POST") && tokenPath.matches()) {
                token(exchange, tokenPath.group(1));
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/v1.0/")) {
                resource(exchange, path.substring("/v1.0".length()));
            } else {
                answer(exchange, 404, graphError("Request_ResourceNotFound", "No resource at " + path));
            }
        } finally {
            exchange.close();
        }
    }

    private void token(HttpExchange exchange, String tenant) throws IOException {
        tokenRequests.incrementAndGet();
        final Map<String, String> form = parameters(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!tenant.equals(tenantId)) {
            answer(exchange, 400, Map.of("error", "invalid_request",
                    "error_description", "Tenant '" + tenant + "' not found."));
        } else if (!"client_credentials".equals(form.get("grant_type"))) {
            answer(exchange, 400, Map.of("error", "unsupported_grant_type",
                    "error_description", "The grant type is not supported."));
        } else if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            answer(exchange, 401, Map.of("error", "invalid_client",
                    "error_description", "Invalid client secret provided."));
        } else {
            // A random UUID that stays valid until close, whatever expires_in says, unlike real
            // tokens, which are JWTs that expire.
            final String accessToken = UUID.randomUUID().toString();
            tokens.add(accessToken);
            answer(exchange, 200, Map.of("token_type", "Bearer", "expires_in", 3599, "access_token", accessToken));
        }
    }

    private void resource(HttpExchange exchange, String path) throws IOException {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || !tokens.contains(authorization.substring("Bearer ".length()))) {
            answer(exchange, 401, graphError("InvalidAuthenticationToken", "Access token is empty or invalid."));
            return;
        }
        final List<Map<String, Object>> held = records.get(path);
        if (held == null) {
            answer(exchange, 404, graphError("Request_ResourceNotFound", "Resource '" + path + "' does not exist."));
            return;
        }
        final String filter = parameters(exchange.getRequestURI().getRawQuery()).get("$filter");
        Predicate<Map<String, Object>> matches = record -> true;
        if (filter != null) {
            // Only ge or le timestamp clauses joined by and are understood, a small part of real
            // Graph filtering.
            for (String clause : filter.split(" and ")) {
                final String[] parts = clause.trim().split(" ");
                final Instant bound;
                try {
                    bound = parts.length == 3 ? OffsetDateTime.parse(parts[2]).toInstant() : null;
                } catch (DateTimeParseException e) {
                    answer(exchange, 400, graphError("BadRequest", "Invalid filter clause: " + e.getMessage()));
                    return;
                }
                if (bound == null || !(parts[1].equals("ge") || parts[1].equals("le"))) {
                    answer(exchange, 400, graphError("BadRequest", "Invalid filter clause: " + clause));
                    return;
                }
                final boolean lowerBound = parts[1].equals("ge");
                matches = matches.and(record -> record.get(parts[0]) instanceof String value
                        && (lowerBound ? !OffsetDateTime.parse(value).toInstant().isBefore(bound)
                                       : !OffsetDateTime.parse(value).toInstant().isAfter(bound)));
            }
        }
        // Everything matching comes back in one response without @odata.nextLink, unlike real
        // Graph, which pages large collections.
        answer(exchange, 200, Map.of("value", held.stream().filter(matches).toList()));
    }

    private static Map<String, Object> graphError(String code, String message) {
        return Map.of("error", Map.of("code", code, "message", message));
    }

    private static Map<String, String> parameters(String encoded) {
        final Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                final String[] nameValue = pair.split("=", 2);
                parameters.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private void answer(HttpExchange exchange, int status, Object body) throws IOException {
        final byte[] bytes = objectMapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
