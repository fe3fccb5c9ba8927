/*
 * An immutable record of how far reading got for each kind of Mimecast log, built through an
 * AutoValue builder that Jackson also uses to deserialise it. Jackson calls create() for an empty
 * builder, passes each snake_case JSON key to the matching setter, then calls build(). Each time
 * left out of the JSON stays null. Code that makes an offset itself goes through builder(), which
 * returns the same kind of builder.
 */
package org.zennoren.enterprise.integrations.mimecast;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * The point up to which each kind of Mimecast log was read. Only the type is required.
 */
@AutoValue
@JsonDeserialize(builder = MimecastOffset.Builder.class)
public abstract class MimecastOffset {
    public abstract String type();

    /**
     * Each time property is null when neither the JSON nor the builder set it, which callers have
     * to tell apart from a real point in time.
     */
    @Nullable
    public abstract DateTime archiveMessageViewTime();

    @Nullable
    public abstract DateTime archiveSearchTime();

    @Nullable
    public abstract DateTime auditEventsTime();

    @Nullable
    public abstract DateTime dlpTime();

    @Nullable
    public abstract DateTime messageReleaseTime();

    @Nullable
    public abstract DateTime rejectionTime();

    @Nullable
    public abstract DateTime searchTime();

    @Nullable
    public abstract DateTime ttpAttachmentProtectionTime();

    @Nullable
    public abstract DateTime ttpImpersonationProtectTime();

    @Nullable
    public abstract DateTime ttpUrlTime();

    public static Builder builder() {
        return Builder.create();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        @JsonCreator
        public static Builder create() {
            return new AutoValue_MimecastOffset.Builder();
        }

        @JsonProperty("type")
        public abstract Builder type(String type);

        @JsonProperty("archive_message_view_time")
        public abstract Builder archiveMessageViewTime(@Nullable DateTime time);

        @JsonProperty("archive_search_time")
        public abstract Builder archiveSearchTime(@Nullable DateTime time);

        @JsonProperty("audit_events_time")
        public abstract Builder auditEventsTime(@Nullable DateTime time);

        @JsonProperty("dlp_time")
        public abstract Builder dlpTime(@Nullable DateTime time);

        @JsonProperty("message_release_time")
        public abstract Builder messageReleaseTime(@Nullable DateTime time);

        @JsonProperty("rejection_time")
        public abstract Builder rejectionTime(@Nullable DateTime time);

        @JsonProperty("search_time")
        public abstract Builder searchTime(@Nullable DateTime time);

        @JsonProperty("ttp_attachment_protection_time")
        public abstract Builder ttpAttachmentProtectionTime(@Nullable DateTime time);

        @JsonProperty("ttp_impersonation_protect_time")
        public abstract Builder ttpImpersonationProtectTime(@Nullable DateTime time);

        @JsonProperty("ttp_url_time")
        public abstract Builder ttpUrlTime(@Nullable DateTime time);

        /**
         * Throws IllegalStateException when type was never set; otherwise returns an immutable
         * offset whose times keep the values given, nulls included.
         */
        public abstract MimecastOffset build();
    }
}
