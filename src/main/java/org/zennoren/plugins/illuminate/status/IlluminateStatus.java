/*
 * Public, Jackson-serializable view of three boolean flags, written under snake_case names.
 * Instances come only from builder(), and its build call fails with IllegalStateException unless
 * all three setters were called. Equality, hashing and toString come from the generated subclass.
 */
package org.zennoren.plugins.illuminate.status;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

@AutoValue
@JsonAutoDetect
public abstract class IlluminateStatus {
    /**
     * These constants are the JSON keys. The generated accessors reuse them, so renaming one here
     * changes the serialized output everywhere.
     */
    public static final String ILLUMINATE_ENABLED = "illuminate_enabled";
    public static final String DEPRECATED_ILLUMINATE_ENABLED = "deprecated_illuminate_enabled";
    public static final String UPLOAD_ENABLED = "upload_enabled";

    @JsonProperty(ILLUMINATE_ENABLED)
    public abstract boolean illuminateEnabled();

    @JsonProperty(DEPRECATED_ILLUMINATE_ENABLED)
    public abstract boolean deprecatedIlluminateEnabled();

    @JsonProperty(UPLOAD_ENABLED)
    public abstract boolean uploadEnabled();

    /**
     * Every call returns a new builder with no flags set.
     */
    public static Builder builder() {
        return new $AutoValue_IlluminateStatus.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder illuminateEnabled(boolean enabled);

        public abstract Builder deprecatedIlluminateEnabled(boolean enabled);

        public abstract Builder uploadEnabled(boolean enabled);

        public abstract IlluminateStatus build();
    }
}
