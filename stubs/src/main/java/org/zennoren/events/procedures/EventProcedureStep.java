// Stand-in for the host server's event procedure step: one step of a procedure and the action it offers.
package org.zennoren.events.procedures;

public record EventProcedureStep(String id, String title, String description, ActionDto action) {
}
