/*
 * Holds the changes to apply to one security event, read from JSON through an AutoValue builder: a
 * status that must be present, plus an owner and notes that may be null or absent.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import org.zennoren.plugins.securityapp.events.model.SecurityEvent;

@JsonDeserialize(builder = UpdateSecurityEventRequest.Builder.class)
public abstract class UpdateSecurityEventRequest {
    /**
     * Not nullable, so build fails when the JSON has no status.
     */
    @JsonProperty("status")
    public abstract SecurityEvent.Status status();

    @JsonProperty("owner")
    @Nullable
    public abstract String owner();

    @JsonProperty("notes")
    @Nullable
    public abstract String notes();

    public static Builder builder() {
        return Builder.create();
    }

    public abstract static class Builder {
        @JsonCreator
        public static Builder create() {
            return new AutoValue_UpdateSecurityEventRequest.Builder();
        }

        @JsonProperty("status")
        public abstract Builder status(SecurityEvent.Status status);

        @JsonProperty("owner")
        public abstract Builder owner(@Nullable String owner);

        @JsonProperty("notes")
        public abstract Builder notes(@Nullable String notes);

        /**
         * Lets code holding the builder read the notes set so far, before build; it returns null
         * when none were set.
         */
        @Nullable
        abstract String notes();

        public abstract UpdateSecurityEventRequest build();
    }
}
