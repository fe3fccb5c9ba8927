/*
 * Binds the generic record store to EventProcedureStep, so every lookup, page, create, update and
 * delete of those steps goes through DBRecordService against one fixed collection.
 */
package org.zennoren.plugins.securityapp.events.actions.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.inject.Inject;

import org.graylog2.database.MongoConnection;
import org.zennoren.events.procedures.EventProcedureStep;

public class DBEventProcedureStepService extends DBRecordService<EventProcedureStep> {
    @Inject
    public DBEventProcedureStepService(MongoConnection mongoConnection, ObjectMapper objectMapper) {
        super(mongoConnection, objectMapper, "event_procedure_steps", EventProcedureStep.class);
    }
}
