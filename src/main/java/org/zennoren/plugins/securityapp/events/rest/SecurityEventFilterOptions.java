/*
 * Record of filter choices: an id plus sets of owners, event definition ids and statuses, which
 * Jackson maps to and from the JSON names given on each component.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import org.zennoren.plugins.securityapp.events.model.SecurityEvent;
import org.graylog2.database.MongoEntity;

/**
 * Unknown JSON properties are skipped when reading, not rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record SecurityEventFilterOptions(@JsonProperty("id") String id,
                                         @JsonProperty("owner") Set<String> owner,
                                         @JsonProperty("event_definition_id") Set<String> eventDefinitionId,
                                         @JsonProperty("status") Set<SecurityEvent.Status> status) implements MongoEntity {
}
