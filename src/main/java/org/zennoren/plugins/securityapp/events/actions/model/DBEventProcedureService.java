/*
 * Stores event procedures in the "event_procedures" Mongo collection through the DBRecordService
 * base and keeps the step copies embedded in procedures in line with a step. Both methods match
 * procedures by the embedded steps' id and change every match in one updateMany call.
 */
package org.zennoren.plugins.securityapp.events.actions.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.model.Updates;

import jakarta.inject.Inject;

import java.util.List;

import org.graylog2.database.MongoConnection;
import org.zennoren.events.procedures.EventProcedure;
import org.zennoren.events.procedures.EventProcedureStep;

/**
 * Procedures hold copies of their steps, found by the steps' ids.
 */
public class DBEventProcedureService extends DBRecordService<EventProcedure> {
    @Inject
    public DBEventProcedureService(MongoConnection mongoConnection, ObjectMapper objectMapper) {
        super(mongoConnection, objectMapper, "event_procedures", EventProcedure.class);
    }

    /**
     * Every procedure holding the step then holds the given copy in its place.
     */
    public void updateStep(EventProcedureStep step) {
        // The filtered positional operator $[step], with the array filter on step.id, replaces
        // each array element with that id. A procedure holding the step twice gets both copies
        // replaced. Procedures without it are not matched.
        collection.updateMany(Filters.eq("steps.id", step.id()), Updates.set("steps.$[step]", toEmbeddedDocument(step)),
                new UpdateOptions().arrayFilters(List.of(Filters.eq("step.id", step.id()))));
    }

    public void unsetStepId(EventProcedureStep step) {
        // $pull removes every element of steps whose id equals the step's id and leaves the
        // remaining steps in their order.
        collection.updateMany(Filters.eq("steps.id", step.id()), Updates.pull("steps", Filters.eq("id", step.id())));
    }
}
