package org.zennoren.plugins.securityapp.events.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jakarta.ws.rs.NotFoundException;

import java.util.List;
import java.util.Optional;

import org.graylog2.StandInHost;
import org.graylog2.database.PaginatedList;
import org.graylog2.rest.models.SortOrder;
import org.junit.jupiter.api.Test;
import org.zennoren.events.procedures.ActionDto;
import org.zennoren.events.procedures.EventProcedure;
import org.zennoren.events.procedures.EventProcedureStep;
import org.zennoren.events.procedures.ExecuteNotificationConfig;
import org.zennoren.events.procedures.GoToDashboardConfig;

class EventProcedureServicesTest {
    private final EventProcedureService procedures = StandInHost.injector().getInstance(EventProcedureService.class);
    private final EventProcedureStepService steps = StandInHost.injector().getInstance(EventProcedureStepService.class);

    @Test
    void proceduresAreStoredPagedAndFollowTheirSteps() {
        final EventProcedureStep triage = steps.create(new EventProcedureStep(null, "Triage alert", "Look",
                new ActionDto("Open", new GoToDashboardConfig("d1"))));
        final EventProcedureStep notify = steps.create(new EventProcedureStep(null, "Notify team", "Tell",
                new ActionDto("Page", new ExecuteNotificationConfig("n1"))));
        // Phishing lists notify twice, so the later assertions check that an update or delete of
        // that step reaches both entries.
        final EventProcedure phishing = procedures.create(new EventProcedure(null, "Phishing response", "", List.of(notify, triage, notify)));
        final EventProcedure malware = procedures.create(new EventProcedure(null, "Malware response", "", List.of(notify)));
        procedures.create(new EventProcedure(null, "Outage", "", List.of()));

        final var response = procedures.findPaginated("RESPONSE", 1, 1, SortOrder.DESCENDING, "title", p -> true);
        assertEquals("event_procedures", response.listKey());
        // Two of the three titles contain "response" regardless of case, so total is 2. Sorted
        // descending, "Phishing response" comes before "Malware response", so page 1 of size 1
        // holds phishing. grandTotal 3 counts every stored procedure, which holds only because the
        // other test in this class stores none.
        assertEquals(new PaginatedList<>(List.of(phishing), 2, 1, 1, 3), response.paginatedList());
        // The predicate keeps procedures with exactly one step: phishing has three and Outage
        // none, which leaves malware.
        assertEquals(List.of(malware), procedures.findPaginated("response", 1, 10, SortOrder.ASCENDING, "title",
                p -> p.steps().size() == 1).paginatedList().delegate());
        // The empty query matches every step, and "Notify team" sorts before "Triage alert", so
        // page 2 of size 1 is triage.
        assertEquals(List.of(triage), steps.findPaginated("", 2, 1, SortOrder.ASCENDING, "title", s -> true)
                .paginatedList().delegate());

        final EventProcedureStep renamed = steps.update(new EventProcedureStep(notify.id(), "Notify on-call", "Tell", notify.action()));
        assertEquals(Optional.of(renamed), steps.get(notify.id()));
        // The test expects phishing to show the renamed step in both places that held it, without
        // the procedure itself being updated.
        assertEquals(List.of(renamed, triage, renamed), procedures.get(phishing.id()).orElseThrow().steps());
        assertEquals(List.of(renamed), procedures.get(malware.id()).orElseThrow().steps());

        steps.delete(notify.id());
        assertEquals(Optional.empty(), steps.get(notify.id()));
        // Deleting the step drops both of its entries from phishing and leaves malware with an
        // empty list.
        assertEquals(List.of(triage), procedures.get(phishing.id()).orElseThrow().steps());
        assertEquals(List.of(), procedures.get(malware.id()).orElseThrow().steps());

        final EventProcedure renamedProcedure = new EventProcedure(malware.id(), "Malware", "Contain", List.of(triage));
        // update must return exactly what a later get reads back.
        assertEquals(Optional.of(procedures.update(renamedProcedure)), procedures.get(malware.id()));
        procedures.delete(malware.id());
        assertEquals(Optional.empty(), procedures.get(malware.id()));
    }

    @Test
    void unknownIdsAreNotFound() {
        assertEquals(Optional.empty(), procedures.get("000000000000000000000000"));
        assertEquals(Optional.empty(), steps.get("unknown"));
        // Updating an id that does not exist must throw jakarta's NotFoundException, not the
        // host's checked one, while deleting such an id below must not throw at all.
        assertThrows(NotFoundException.class, () -> procedures.update(new EventProcedure("unknown", "t", "d", List.of())));
        assertThrows(NotFoundException.class, () -> steps.update(new EventProcedureStep("unknown", "t", "d", null)));
        steps.delete("unknown");
        procedures.delete("unknown");
    }
}
