/*
 * Checks how content-pack entities for event procedures turn into the plug-in's own objects and
 * survive a JSON round trip. Parameter references are resolved against the pack's parameters, and
 * the config's "type" picks the config class. Builders and the JSON reader must name whichever
 * required properties are missing.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.graylog2.StandInHost;
import org.graylog2.contentpacks.model.entities.references.ValueReference;
import org.junit.jupiter.api.Test;
import org.zennoren.events.procedures.ActionDto;
import org.zennoren.events.procedures.ExecuteNotificationConfig;
import org.zennoren.events.procedures.GoToDashboardConfig;

class EventProcedureContentPackTest {
    private final ObjectMapper mapper = StandInHost.injector().getInstance(ObjectMapper.class);
    private final Map<String, ValueReference> parameters = Map.of(
            "TITLE", ValueReference.of("Respond"), "TARGET", ValueReference.of("abc"));

    /**
     * Builds an action whose title and config id both refer to pack parameters; type picks the
     * config kind and idField names its id property.
     */
    private ActionEntity read(String type, String idField) throws Exception {
        return mapper.readValue("""
                {"title":{"parameter":"TITLE"},"config":{"type":"%s","%s":{"parameter":"TARGET"}}}"""
                .formatted(type, idField), ActionEntity.class);
    }

    @Test
    void actionEntitiesResolvePackParameters() throws Exception {
        assertEquals(new ActionDto("Respond", new GoToDashboardConfig("abc")),
                read("go_to_dashboard", "dashboard_id").toNativeEntity(parameters, Map.of()));
        final ActionEntity notify = read("execute_notification", "notification_id");
        assertEquals(new ActionDto("Respond", new ExecuteNotificationConfig("abc")), notify.toNativeEntity(parameters, Map.of()));
        // Without TARGET the config's reference cannot resolve, so the test expects
        // IllegalArgumentException, as ValueReference.asString throws for a parameter the map
        // lacks.
        assertThrows(IllegalArgumentException.class, () -> notify.toNativeEntity(Map.of("TITLE", ValueReference.of("x")), Map.of()));

        // The second step is built with no properties at all, so a step entity's builder must
        // require none.
        final EventProcedureEntity procedure = EventProcedureEntity.builder().title(ValueReference.of("Phishing"))
                .steps(List.of(EventProcedureStepEntity.builder().title(ValueReference.of("Notify")).action(notify).build(),
                        EventProcedureStepEntity.builder().build()))
                .build();
        // Writing and then reading the procedure must give an equal entity, the empty step
        // included.
        assertEquals(procedure, mapper.readValue(mapper.writeValueAsString(procedure), EventProcedureEntity.class));
    }

    @Test
    void buildersNameMissingRequiredProperties() {
        // Each message names the missing properties by their Java names, separated by spaces and
        // in this order.
        assertEquals("Missing required properties: title config",
                assertThrows(IllegalStateException.class, () -> ActionEntity.builder().build()).getMessage());
        assertEquals("Missing required properties: steps",
                assertThrows(IllegalStateException.class, () -> EventProcedureEntity.builder().build()).getMessage());
        assertEquals("Missing required properties: type notificationId",
                assertThrows(IllegalStateException.class, () -> ExecuteNotificationConfigEntity.builder().build()).getMessage());
        // The missing dashboard_id is reported while deserializing, wrapped in a
        // JsonMappingException, so only part of the message is checked.
        assertTrue(assertThrows(JsonMappingException.class, () -> mapper.readValue("{\"type\":\"go_to_dashboard\"}",
                ActionConfigEntity.class)).getMessage().contains("Missing required properties: dashboardId"));
    }
}
