// Stand-in for the host server's action config that executes an event notification.
package org.zennoren.events.procedures;

import com.fasterxml.jackson.annotation.JsonProperty;

public record ExecuteNotificationConfig(@JsonProperty("notification_id") String notificationId) implements ActionConfig {
    public static final String TYPE_NAME = "execute_notification";
}
