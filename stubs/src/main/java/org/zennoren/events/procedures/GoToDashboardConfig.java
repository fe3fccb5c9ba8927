// Stand-in for the host server's action config that opens a dashboard.
package org.zennoren.events.procedures;

import com.fasterxml.jackson.annotation.JsonProperty;

public record GoToDashboardConfig(@JsonProperty("dashboard_id") String dashboardId) implements ActionConfig {
    public static final String TYPE_NAME = "go_to_dashboard";
}
