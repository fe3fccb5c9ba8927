/*
 * Immutable holder for three boolean flags, plus a builder that refuses to build until every flag
 * has been set. The accessors carry the JSON names defined as constants on IlluminateStatus.
 * equals accepts any IlluminateStatus and compares it through its accessors. hashCode mixes the
 * three flags in declaration order, so it agrees with equals. The builder records each setter call
 * in a bitmask, and build checks that mask before it creates the concrete subclass.
 */
package org.zennoren.plugins.illuminate.status;

import com.fasterxml.jackson.annotation.JsonProperty;

abstract class $AutoValue_IlluminateStatus extends IlluminateStatus {
    private final boolean illuminateEnabled;
    private final boolean deprecatedIlluminateEnabled;
    private final boolean uploadEnabled;

    $AutoValue_IlluminateStatus(boolean illuminateEnabled, boolean deprecatedIlluminateEnabled, boolean uploadEnabled) {
        this.illuminateEnabled = illuminateEnabled;
        this.deprecatedIlluminateEnabled = deprecatedIlluminateEnabled;
        this.uploadEnabled = uploadEnabled;
    }

    @JsonProperty(ILLUMINATE_ENABLED) @Override public boolean illuminateEnabled() {
        return illuminateEnabled;
    }
    @JsonProperty(DEPRECATED_ILLUMINATE_ENABLED) @Override public boolean deprecatedIlluminateEnabled() {
        return deprecatedIlluminateEnabled;
    }
    @JsonProperty(UPLOAD_ENABLED) @Override public boolean uploadEnabled() {
        return uploadEnabled;
    }

    @Override public String toString() {
        return "IlluminateStatus{"
                + "illuminateEnabled=" + illuminateEnabled + ", "
                + "deprecatedIlluminateEnabled=" + deprecatedIlluminateEnabled + ", "
                + "uploadEnabled=" + uploadEnabled
                + "}";
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any IlluminateStatus implementation can compare equal, because the other side is read
        // through its accessors rather than its fields.
        if (o instanceof IlluminateStatus) {
            IlluminateStatus that = (IlluminateStatus) o;
            return this.illuminateEnabled == that.illuminateEnabled()
                    && this.deprecatedIlluminateEnabled == that.deprecatedIlluminateEnabled()
                    && this.uploadEnabled == that.uploadEnabled();
        }
        return false;
    }

    @Override public int hashCode() {
        // For each flag in turn, multiply by 1000003, then XOR 1231 for true or 1237 for false
        // (the same values Boolean.hashCode uses). Int overflow simply wraps, which is harmless
        // for a hash.
        int h = 1;
        h *= 1000003;
        h ^= illuminateEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= deprecatedIlluminateEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= uploadEnabled ? 1231 : 1237;
        return h;
    }

    static class Builder extends IlluminateStatus.Builder {
        private boolean illuminateEnabled;
        private boolean deprecatedIlluminateEnabled;
        private boolean uploadEnabled;
        // Bit mask of the properties that have been set
        private byte set$0;
        /**
         * Setters own bits 1, 2 and 4 respectively. Calling a setter again leaves its bit set, and
         * the last value wins.
         */
        @Override
        public IlluminateStatus.Builder illuminateEnabled(boolean illuminateEnabled) {
            this.illuminateEnabled = illuminateEnabled;
            set$0 |= 1;
            return this;
        }
        @Override
        public IlluminateStatus.Builder deprecatedIlluminateEnabled(boolean deprecatedIlluminateEnabled) {
            this.deprecatedIlluminateEnabled = deprecatedIlluminateEnabled;
            set$0 |= 2;
            return this;
        }
        @Override
        public IlluminateStatus.Builder uploadEnabled(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            set$0 |= 4;
            return this;
        }
        @Override
        public IlluminateStatus build() {
            // 7 is 1|2|4, meaning all three setters were called. Example: with only
            // illuminateEnabled and uploadEnabled set, the mask is 5, bit 2 is clear, and the
            // exception reads "Missing required properties: deprecatedIlluminateEnabled".
            if (set$0 != 7) {
                StringBuilder missing = new StringBuilder();
                if ((set$0 & 1) == 0) {
                    missing.append(" illuminateEnabled");
                }
                if ((set$0 & 2) == 0) {
                    missing.append(" deprecatedIlluminateEnabled");
                }
                if ((set$0 & 4) == 0) {
                    missing.append(" uploadEnabled");
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Returns the final subclass, which adds the is-prefixed getters.
            return new AutoValue_IlluminateStatus(
                    this.illuminateEnabled,
                    this.deprecatedIlluminateEnabled,
                    this.uploadEnabled);
        }
    }

}
