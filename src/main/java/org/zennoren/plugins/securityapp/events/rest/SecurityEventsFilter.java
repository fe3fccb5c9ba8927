/*
 * Describes the criteria a security events search can narrow by, as an immutable value that
 * Jackson reads from snake_case JSON through its builder. Deserialization starts at
 * Builder.create, calls the annotated setter for each JSON property, then calls build; the
 * generated AutoValue class supplies the implementations. Optional properties may stay unset,
 * while AutoValue treats the set-valued ones as required, so JSON lacking one of them fails at
 * build.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import java.util.Optional;
import java.util.Set;

import org.zennoren.plugins.securityapp.events.model.SecurityEvent;

/**
 * Jackson builds instances through the Builder rather than a constructor, matching JSON properties
 * by the names on the setter annotations.
 */
@JsonDeserialize(builder = SecurityEventsFilter.Builder.class)
public abstract class SecurityEventsFilter {
    /**
     * Read from JSON by constant name under Jackson's default enum handling.
     */
    public enum Alerts {
        INCLUDE,
        EXCLUDE,
        ONLY
    }

    /**
     * Empty when the JSON omits alerts or sends null for it.
     */
    @JsonProperty("alerts")
    public abstract Optional<Alerts> alerts();

    @JsonProperty("event_definitions")
    public abstract Set<String> eventDefinitions();

    @JsonProperty("priority")
    public abstract Set<String> priority();

    @JsonProperty("status")
    public abstract Set<SecurityEvent.Status> status();

    @JsonProperty("owner")
    public abstract Set<String> owner();

    @JsonProperty("mitre_categories")
    public abstract Set<String> mitreCategories();

    @JsonProperty("associated_assets")
    public abstract Set<String> associatedAssets();

    /**
     * Empty when unset; the builder's setter accepts null, which AutoValue stores as an empty
     * Optional.
     */
    @JsonProperty("risk_score")
    public abstract Optional<Double> riskScore();

    public static Builder builder() {
        return Builder.create();
    }

    /**
     * Returns a builder holding all current values, so a caller can change one criterion and build
     * a new filter.
     */
    public abstract Builder toBuilder();

    public abstract static class Builder {
        /**
         * Jackson fills this empty builder through the annotated setters; a null alerts in the JSON
         * is skipped, as the written form of an empty one.
         */
        @JsonCreator
        public static Builder create() {
            return new AutoValue_SecurityEventsFilter.Builder();
        }

        @JsonProperty("alerts")
        @JsonSetter(nulls = Nulls.SKIP)
        public abstract Builder alerts(Alerts alerts);

        @JsonProperty("event_definitions")
        public abstract Builder eventDefinitions(Set<String> eventDefinitions);

        @JsonProperty("priority")
        public abstract Builder priority(Set<String> priority);

        @JsonProperty("status")
        public abstract Builder status(Set<SecurityEvent.Status> status);

        @JsonProperty("owner")
        public abstract Builder owner(Set<String> owner);

        @JsonProperty("mitre_categories")
        public abstract Builder mitreCategories(Set<String> mitreCategories);

        @JsonProperty("associated_assets")
        public abstract Builder associatedAssets(Set<String> associatedAssets);

        @JsonProperty("risk_score")
        public abstract Builder riskScore(@Nullable Double riskScore);

        public abstract SecurityEventsFilter build();
    }
}
