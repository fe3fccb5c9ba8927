/*
 * Manages procedure steps through a step store and keeps the procedure store in line with step
 * changes. Reads and creates touch only the step store, while update and delete also call the
 * procedure store afterwards. Both stores are injected and held as final references.
 */
package org.zennoren.plugins.securityapp.events.actions;

import jakarta.inject.Inject;

import java.util.Optional;
import java.util.function.Predicate;

import org.zennoren.events.procedures.EventProcedureStep;
import org.zennoren.plugins.securityapp.events.actions.model.DBEventProcedureService;
import org.zennoren.plugins.securityapp.events.actions.model.DBEventProcedureStepService;
import org.graylog2.database.PaginatedList;
import org.graylog2.rest.models.PaginatedResponse;
import org.graylog2.rest.models.SortOrder;

public class EventProcedureStepService {
    private final DBEventProcedureStepService dbStepService;
    private final DBEventProcedureService dbProcedureService;

    @Inject
    public EventProcedureStepService(DBEventProcedureStepService dbStepService, DBEventProcedureService dbProcedureService) {
        this.dbStepService = dbStepService;
        this.dbProcedureService = dbProcedureService;
    }

    public PaginatedResponse<EventProcedureStep> findPaginated(String searchQuery, int page, int perPage, SortOrder sortOrder, String sortField, Predicate<EventProcedureStep> filter) {
        PaginatedList<EventProcedureStep> paginatedList = dbStepService.findPaginated(searchQuery,
                page,
                perPage,
                sortOrder.toBsonSort(sortField),
                filter);
        return PaginatedResponse.create("event_procedure_steps", paginatedList);
    }

    public Optional<EventProcedureStep> get(String stepId) {
        return dbStepService.get(stepId);
    }

    public EventProcedureStep create(EventProcedureStep step) {
        return dbStepService.create(step);
    }

    public EventProcedureStep update(EventProcedureStep step) {
        // The step store is written first so that the procedure store receives the step as the
        // store returned it after saving, not the caller's input.
        EventProcedureStep updatedStep = dbStepService.update(step);
        dbProcedureService.updateStep(updatedStep);
        return updatedStep;
    }

    public void delete(String stepId) {
        // The step is loaded before deletion because unsetStepId needs the whole step object. An
        // unknown id finds nothing, and the method returns without touching either store.
        Optional<EventProcedureStep> optStep = get(stepId);
        if (optStep.isPresent()) {
            EventProcedureStep step = optStep.get();
            dbStepService.delete(step.id());
            // Runs only after the step itself has been removed from the step store.
            dbProcedureService.unsetStepId(step);
        }
    }
}
