/*
 * Checks that a MimecastOffset cannot be built without its type, and that a fully set offset keeps
 * every timestamp through JSON written and read with the host's ObjectMapper.
 */
package org.zennoren.enterprise.integrations.mimecast;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.graylog2.StandInHost;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MimecastOffsetTest {
    @Test
    void offsetNeedsTypeAndReadsBackFromItsJson() throws Exception {
        DateTime time = new DateTime(2024, 5, 1, 12, 30, DateTimeZone.UTC);
        // AutoValue's builder names the unset required properties, so a missing type fails at
        // build with exactly this message.
        assertEquals("Missing required properties: type",
                assertThrows(IllegalStateException.class, () -> MimecastOffset.builder().dlpTime(time).build()).getMessage());

        ObjectMapper mapper = StandInHost.injector().getInstance(ObjectMapper.class);
        MimecastOffset offset = MimecastOffset.builder().type("siem").dlpTime(time)
                .searchTime(time.plusHours(1)).ttpImpersonationProtectTime(time.minusDays(2)).build();
        String json = mapper.writeValueAsString(offset);
        // Multi-word properties are written in snake_case, as ttp_impersonation_protect_time
        // shows.
        assertTrue(json.contains("\"ttp_impersonation_protect_time\":"), json);
        // Joda DateTime equality compares both the instant and the zone, so equal offsets after
        // reading back mean each time round-trips, zone included.
        assertEquals(offset, mapper.readValue(json, MimecastOffset.class));
    }
}
