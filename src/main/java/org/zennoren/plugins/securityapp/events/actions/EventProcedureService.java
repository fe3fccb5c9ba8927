/*
 * Exposes create, read, update, delete and paged search over event procedures by forwarding each
 * call to the injected database-backed procedure store. For paging it also converts the sort order
 * and wraps the resulting list in a response object. It holds no state beyond that one store
 * reference.
 */
package org.zennoren.plugins.securityapp.events.actions;

import jakarta.inject.Inject;

import java.util.Optional;
import java.util.function.Predicate;

import org.zennoren.events.procedures.EventProcedure;
import org.zennoren.plugins.securityapp.events.actions.model.DBEventProcedureService;
import org.graylog2.database.PaginatedList;
import org.graylog2.rest.models.PaginatedResponse;
import org.graylog2.rest.models.SortOrder;

public class EventProcedureService {
    private final DBEventProcedureService dbProcedureService;

    @Inject
    public EventProcedureService(DBEventProcedureService dbProcedureService) {
        this.dbProcedureService = dbProcedureService;
    }

    /**
     * Before querying, the sort order and field are turned into a BSON sort. The filter predicate
     * is passed to the store unchanged.
     */
    public PaginatedResponse<EventProcedure> findPaginated(String searchQuery, int page, int perPage, SortOrder sortOrder, String sortField, Predicate<EventProcedure> filter) {
        PaginatedList<EventProcedure> paginatedList = dbProcedureService.findPaginated(searchQuery,
                page,
                perPage,
                sortOrder.toBsonSort(sortField),
                filter);
        // The "event_procedures" key names the list inside the wrapped paged response.
        return PaginatedResponse.create("event_procedures", paginatedList);
    }

    public Optional<EventProcedure> get(String procedureId) {
        return dbProcedureService.get(procedureId);
    }

    public EventProcedure create(EventProcedure procedure) {
        return dbProcedureService.create(procedure);
    }

    public EventProcedure update(EventProcedure procedure) {
        return dbProcedureService.update(procedure);
    }

    public void delete(String procedureId) {
        dbProcedureService.delete(procedureId);
    }
}
