/*
 * Jackson reads an event procedure from a content pack through the AutoValue builder: it starts
 * from create(), calls the annotated setters, then build(). It writes the procedure through the
 * annotated getters. Each element of steps is an EventProcedureStepEntity, read and written the
 * same way. toBuilder() copies every current value for changing one property and building a new
 * instance.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Optional;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

/**
 * Content-pack form of an event procedure and its steps. Absent values are left out of the JSON, so
 * what is written reads back.
 */
@AutoValue
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = EventProcedureEntity.Builder.class)
public abstract class EventProcedureEntity {
    /**
     * _scope is the only property that may be null. AutoValue skips it in build()'s check for
     * unset properties, so it may be missing from the JSON.
     */
    @JsonProperty("_scope")
    @Nullable
    public abstract ValueReference scope();

    /**
     * title and description are empty when their setters are never called. The setters take a
     * plain ValueReference and wrap it in an Optional, so passing null throws.
     */
    @JsonProperty("title")
    public abstract Optional<ValueReference> title();

    @JsonProperty("description")
    public abstract Optional<ValueReference> description();

    /**
     * steps has no default. build() throws IllegalStateException when the JSON has no "steps" key
     * and no setter call supplied it.
     */
    @JsonProperty("steps")
    public abstract List<EventProcedureStepEntity> steps();

    public static Builder builder() {
        return Builder.create();
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        @JsonProperty("_scope")
        public abstract Builder scope(ValueReference scope);

        @JsonProperty("title")
        public abstract Builder title(ValueReference title);

        @JsonProperty("description")
        public abstract Builder description(ValueReference description);

        @JsonProperty("steps")
        public abstract Builder steps(List<EventProcedureStepEntity> steps);

        /**
         * Marked as the creator, so Jackson begins every read from a fresh, empty builder.
         */
        @JsonCreator
        public static Builder create() {
            return new AutoValue_EventProcedureEntity.Builder();
        }

        public abstract EventProcedureEntity build();
    }
}
