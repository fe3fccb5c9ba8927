/*
 * Serialises an IlluminateStatus with the injector's ObjectMapper and reads it back as a map,
 * checking the snake_case key and value of each of the three flags. It then checks that build()
 * refuses a builder missing two flags.
 */
package org.zennoren.plugins.illuminate.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.graylog2.StandInHost;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class IlluminateStatusTest {
    @Test
    void writesEachFlagOnceUnderItsKeyAndNeedsAllFlags() throws Exception {
        ObjectMapper mapper = StandInHost.injector().getInstance(ObjectMapper.class);
        IlluminateStatus status = IlluminateStatus.builder()
                .illuminateEnabled(true).deprecatedIlluminateEnabled(false).uploadEnabled(true).build();
        assertEquals(Map.of("illuminate_enabled", true, "deprecated_illuminate_enabled", false, "upload_enabled", true),
                mapper.readValue(mapper.writeValueAsString(status), Map.class));

        // The message names each unset property by its builder name, separated by spaces.
        assertEquals("Missing required properties: deprecatedIlluminateEnabled uploadEnabled",
                assertThrows(IllegalStateException.class, () -> IlluminateStatus.builder().illuminateEnabled(true).build()).getMessage());
    }
}
