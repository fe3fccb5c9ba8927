// Stand-in for the host server's event procedure: a titled list of steps to follow for an event.
package org.zennoren.events.procedures;

import java.util.List;

public record EventProcedure(String id, String title, String description, List<EventProcedureStep> steps) {
}
