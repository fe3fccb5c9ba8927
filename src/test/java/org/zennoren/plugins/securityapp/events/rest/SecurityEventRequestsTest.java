/*
 * Checks that the security-event request bodies read from snake_case JSON and write back the same
 * fields with the same values. It also checks that their builders and the JSON reader name the
 * required properties left unset.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Set;

import org.graylog2.StandInHost;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.securityapp.events.model.SecurityEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SecurityEventRequestsTest {
    private final ObjectMapper mapper = StandInHost.injector().getInstance(ObjectMapper.class);

    /**
     * Lets the JSON be written with single quotes; every apostrophe becomes a double quote, so no
     * value can contain one.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Comparing parsed trees makes field order and spacing irrelevant, but every field must come
     * back, null ones included. The second check re-reads the written JSON and expects an equal
     * object.
     */
    private void assertRoundTrip(String body, Class<?> type) throws Exception {
        final Object read = mapper.readValue(json(body), type);
        assertEquals(mapper.readTree(json(body)), mapper.readTree(mapper.writeValueAsString(read)));
        assertEquals(read, mapper.readValue(mapper.writeValueAsString(read), type));
    }

    @Test
    void bodiesReadFromJsonAndWrittenBack() throws Exception {
        final String filter = "{'alerts':null,'event_definitions':['d1'],'priority':['high'],'status':['NEW'],"
                + "'owner':['ann'],'mitre_categories':['T1'],'associated_assets':['a1'],'risk_score':0.5}";
        // Here alerts carries a value, while the search request below embeds the filter with
        // alerts null, so both forms are written back.
        assertRoundTrip(filter.replace("null", "'ONLY'"), SecurityEventsFilter.class);
        assertRoundTrip("{'page':0,'per_page':20,'timerange':{'type':'absolute','from':'2026-01-01T00:00:00.000Z','to':'2026-01-01T00:01:00.000Z'},"
                + "'sort_by':'timestamp','sort_direction':'desc','filter':" + filter
                + ",'timezone':'Europe/Berlin','query':'src:x'}", SecurityEventsSearchRequest.class);
        assertRoundTrip("{'status':'CLOSED','owner':null,'notes':'done'}", UpdateSecurityEventRequest.class);
        // The unknown property is ignored rather than failing the read, and status strings map to
        // enum constants.
        final SecurityEventFilterOptions options = mapper.readValue(
                json("{'id':'o1','owner':['ann'],'status':['NEW'],'unknown':1}"), SecurityEventFilterOptions.class);
        assertEquals(Set.of(SecurityEvent.Status.NEW), options.status());
    }

    @Test
    void buildersNameMissingRequiredProperties() {
        final var noPage = assertThrows(IllegalStateException.class, () -> SecurityEventsSearchRequest.builder()
                .perPage(0).sortBy("a").query("").build());
        // perPage, sortBy and query are set, so the message names only the other five, in this
        // order.
        assertEquals("Missing required properties: page timerange sortDirection filter timezone", noPage.getMessage());
        final var noSets = assertThrows(IllegalStateException.class, () -> SecurityEventsFilter.builder()
                .priority(Set.of()).owner(Set.of()).build());
        assertEquals("Missing required properties: eventDefinitions status mitreCategories associatedAssets",
                noSets.getMessage());
        // Exception.class is used because the builder's error reaches the caller through Jackson's
        // wrapping, so only the message text is checked.
        final var noStatus = assertThrows(Exception.class,
                () -> mapper.readValue(json("{'owner':'ann'}"), UpdateSecurityEventRequest.class));
        assertTrue(noStatus.getMessage().contains("Missing required properties: status"));
    }
}
