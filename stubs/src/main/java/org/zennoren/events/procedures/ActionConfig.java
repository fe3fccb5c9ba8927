// Stand-in for the host server's action config: what an event procedure step's action does, read by its "type".
package org.zennoren.events.procedures;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ExecuteNotificationConfig.class, name = ExecuteNotificationConfig.TYPE_NAME),
        @JsonSubTypes.Type(value = GoToDashboardConfig.class, name = GoToDashboardConfig.TYPE_NAME)})
public interface ActionConfig {
}
