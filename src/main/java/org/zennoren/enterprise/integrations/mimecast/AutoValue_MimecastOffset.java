/*
 * Immutable implementation of MimecastOffset holding a required type string and ten optional
 * timestamps, which Jackson serializes under the snake_case names given on each accessor.
 * Instances are created only through the nested Builder, whose build method rejects a missing type
 * and copies the collected values into the private constructor. equals and hashCode cover all
 * eleven values and treat two null timestamps as equal, so offsets built from the same values
 * compare equal and hash alike.
 */
package org.zennoren.enterprise.integrations.mimecast;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * The class is final and its constructor private, so every instance comes from Builder.build.
 */
final class AutoValue_MimecastOffset extends MimecastOffset {

  /**
   * Never null: Builder.type rejects null and build rejects an unset type, which lets equals and
   * hashCode call methods on it without a check.
   */
  private final String type;

  /**
   * Each timestamp may be null; the Builder fields start null, so any setter that is not called
   * yields null here.
   */
  @Nullable
  private final DateTime archiveMessageViewTime;

  @Nullable
  private final DateTime archiveSearchTime;

  @Nullable
  private final DateTime auditEventsTime;

  @Nullable
  private final DateTime dlpTime;

  @Nullable
  private final DateTime messageReleaseTime;

  @Nullable
  private final DateTime rejectionTime;

  @Nullable
  private final DateTime searchTime;

  @Nullable
  private final DateTime ttpAttachmentProtectionTime;

  @Nullable
  private final DateTime ttpImpersonationProtectTime;

  @Nullable
  private final DateTime ttpUrlTime;

  /**
   * Performs no checks of its own and relies on build having verified type.
   */
  private AutoValue_MimecastOffset(
      String type,
      @Nullable DateTime archiveMessageViewTime,
      @Nullable DateTime archiveSearchTime,
      @Nullable DateTime auditEventsTime,
      @Nullable DateTime dlpTime,
      @Nullable DateTime messageReleaseTime,
      @Nullable DateTime rejectionTime,
      @Nullable DateTime searchTime,
      @Nullable DateTime ttpAttachmentProtectionTime,
      @Nullable DateTime ttpImpersonationProtectTime,
      @Nullable DateTime ttpUrlTime) {
    this.type = type;
    this.archiveMessageViewTime = archiveMessageViewTime;
    this.archiveSearchTime = archiveSearchTime;
    this.auditEventsTime = auditEventsTime;
    this.dlpTime = dlpTime;
    this.messageReleaseTime = messageReleaseTime;
    this.rejectionTime = rejectionTime;
    this.searchTime = searchTime;
    this.ttpAttachmentProtectionTime = ttpAttachmentProtectionTime;
    this.ttpImpersonationProtectTime = ttpImpersonationProtectTime;
    this.ttpUrlTime = ttpUrlTime;
  }

  /**
   * With no explicit name, Jackson takes the property name from the method, so the JSON key is
   * type.
   */
  @JsonProperty
  @Override
  public String type() {
    return type;
  }

  /**
   * The JSON key differs from the accessor name; a null value is written as an explicit JSON null
   * under Jackson's default settings.
   */
  @JsonProperty(value = "archive_message_view_time")
  @Nullable
  @Override
  public DateTime archiveMessageViewTime() {
    return archiveMessageViewTime;
  }

  @JsonProperty(value = "archive_search_time")
  @Nullable
  @Override
  public DateTime archiveSearchTime() {
    return archiveSearchTime;
  }

  @JsonProperty(value = "audit_events_time")
  @Nullable
  @Override
  public DateTime auditEventsTime() {
    return auditEventsTime;
  }

  @JsonProperty(value = "dlp_time")
  @Nullable
  @Override
  public DateTime dlpTime() {
    return dlpTime;
  }

  @JsonProperty(value = "message_release_time")
  @Nullable
  @Override
  public DateTime messageReleaseTime() {
    return messageReleaseTime;
  }

  @JsonProperty(value = "rejection_time")
  @Nullable
  @Override
  public DateTime rejectionTime() {
    return rejectionTime;
  }

  @JsonProperty(value = "search_time")
  @Nullable
  @Override
  public DateTime searchTime() {
    return searchTime;
  }

  @JsonProperty(value = "ttp_attachment_protection_time")
  @Nullable
  @Override
  public DateTime ttpAttachmentProtectionTime() {
    return ttpAttachmentProtectionTime;
  }

  @JsonProperty(value = "ttp_impersonation_protect_time")
  @Nullable
  @Override
  public DateTime ttpImpersonationProtectTime() {
    return ttpImpersonationProtectTime;
  }

  @JsonProperty(value = "ttp_url_time")
  @Nullable
  @Override
  public DateTime ttpUrlTime() {
    return ttpUrlTime;
  }

  /**
   * Lists every value by its Java field name, e.g. MimecastOffset{type=x,
   * archiveMessageViewTime=null, ...}; set timestamps print through DateTime.toString.
   */
  @Override
  public String toString() {
    return "MimecastOffset{"
        + "type=" + type + ", "
        + "archiveMessageViewTime=" + archiveMessageViewTime + ", "
        + "archiveSearchTime=" + archiveSearchTime + ", "
        + "auditEventsTime=" + auditEventsTime + ", "
        + "dlpTime=" + dlpTime + ", "
        + "messageReleaseTime=" + messageReleaseTime + ", "
        + "rejectionTime=" + rejectionTime + ", "
        + "searchTime=" + searchTime + ", "
        + "ttpAttachmentProtectionTime=" + ttpAttachmentProtectionTime + ", "
        + "ttpImpersonationProtectTime=" + ttpImpersonationProtectTime + ", "
        + "ttpUrlTime=" + ttpUrlTime
        + "}";
  }

  /**
   * Accepts any MimecastOffset, not just this class, and reads the other side through its
   * accessors. Each timestamp matches when both are null or when DateTime.equals holds. Joda's
   * DateTime.equals also compares the chronology, so the same instant in two time zones counts as
   * different.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MimecastOffset) {
      MimecastOffset that = (MimecastOffset) o;
      return this.type.equals(that.type())
          && (this.archiveMessageViewTime == null ? that.archiveMessageViewTime() == null : this.archiveMessageViewTime.equals(that.archiveMessageViewTime()))
          && (this.archiveSearchTime == null ? that.archiveSearchTime() == null : this.archiveSearchTime.equals(that.archiveSearchTime()))
          && (this.auditEventsTime == null ? that.auditEventsTime() == null : this.auditEventsTime.equals(that.auditEventsTime()))
          && (this.dlpTime == null ? that.dlpTime() == null : this.dlpTime.equals(that.dlpTime()))
          && (this.messageReleaseTime == null ? that.messageReleaseTime() == null : this.messageReleaseTime.equals(that.messageReleaseTime()))
          && (this.rejectionTime == null ? that.rejectionTime() == null : this.rejectionTime.equals(that.rejectionTime()))
          && (this.searchTime == null ? that.searchTime() == null : this.searchTime.equals(that.searchTime()))
          && (this.ttpAttachmentProtectionTime == null ? that.ttpAttachmentProtectionTime() == null : this.ttpAttachmentProtectionTime.equals(that.ttpAttachmentProtectionTime()))
          && (this.ttpImpersonationProtectTime == null ? that.ttpImpersonationProtectTime() == null : this.ttpImpersonationProtectTime.equals(that.ttpImpersonationProtectTime()))
          && (this.ttpUrlTime == null ? that.ttpUrlTime() == null : this.ttpUrlTime.equals(that.ttpUrlTime()));
    }
    return false;
  }

  /**
   * Starts at 1 and, for each value in declaration order, multiplies by 1000003 and XORs in that
   * value's hash, using 0 for a null timestamp; int overflow simply wraps. Example: after type the
   * hash is 1000003 ^ type.hashCode(), and a null dlpTime contributes only the multiplication. The
   * order and null handling match equals, so equal offsets hash alike.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (this.archiveMessageViewTime == null) ? 0 : this.archiveMessageViewTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.archiveSearchTime == null) ? 0 : this.archiveSearchTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.auditEventsTime == null) ? 0 : this.auditEventsTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.dlpTime == null) ? 0 : this.dlpTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.messageReleaseTime == null) ? 0 : this.messageReleaseTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.rejectionTime == null) ? 0 : this.rejectionTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.searchTime == null) ? 0 : this.searchTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.ttpAttachmentProtectionTime == null) ? 0 : this.ttpAttachmentProtectionTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.ttpImpersonationProtectTime == null) ? 0 : this.ttpImpersonationProtectTime.hashCode();
    h$ *= 1000003;
    h$ ^= (this.ttpUrlTime == null) ? 0 : this.ttpUrlTime.hashCode();
    return h$;
  }

  /**
   * Mutable builder whose setters return itself for chaining. build can be called repeatedly, and
   * each call produces a new instance from the current values.
   */
  static final class Builder extends MimecastOffset.Builder {
    private String type;
    private DateTime archiveMessageViewTime;
    private DateTime archiveSearchTime;
    private DateTime auditEventsTime;
    private DateTime dlpTime;
    private DateTime messageReleaseTime;
    private DateTime rejectionTime;
    private DateTime searchTime;
    private DateTime ttpAttachmentProtectionTime;
    private DateTime ttpImpersonationProtectTime;
    private DateTime ttpUrlTime;
    /**
     * No field is preset, so every timestamp defaults to null and type starts unset.
     */
    Builder() {
    }
    /**
     * Fails at once with NullPointerException on null, so a null type never reaches build.
     */
    @Override
    public MimecastOffset.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    /**
     * The timestamp setters accept null, which clears a value set earlier.
     */
    @Override
    public MimecastOffset.Builder archiveMessageViewTime(@Nullable DateTime archiveMessageViewTime) {
      this.archiveMessageViewTime = archiveMessageViewTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder archiveSearchTime(@Nullable DateTime archiveSearchTime) {
      this.archiveSearchTime = archiveSearchTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder auditEventsTime(@Nullable DateTime auditEventsTime) {
      this.auditEventsTime = auditEventsTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder dlpTime(@Nullable DateTime dlpTime) {
      this.dlpTime = dlpTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder messageReleaseTime(@Nullable DateTime messageReleaseTime) {
      this.messageReleaseTime = messageReleaseTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder rejectionTime(@Nullable DateTime rejectionTime) {
      this.rejectionTime = rejectionTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder searchTime(@Nullable DateTime searchTime) {
      this.searchTime = searchTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder ttpAttachmentProtectionTime(@Nullable DateTime ttpAttachmentProtectionTime) {
      this.ttpAttachmentProtectionTime = ttpAttachmentProtectionTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder ttpImpersonationProtectTime(@Nullable DateTime ttpImpersonationProtectTime) {
      this.ttpImpersonationProtectTime = ttpImpersonationProtectTime;
      return this;
    }
    @Override
    public MimecastOffset.Builder ttpUrlTime(@Nullable DateTime ttpUrlTime) {
      this.ttpUrlTime = ttpUrlTime;
      return this;
    }
    /**
     * Only type is checked. With it unset, this throws IllegalStateException with the message
     * "Missing required properties: type", and timestamps left unset are passed on as null.
     */
    @Override
    public MimecastOffset build() {
      if (this.type == null) {
        String missing = " type";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The instance receives the builder's current references; DateTime and String are immutable,
      // so later setter calls on this builder do not alter an offset already built.
      return new AutoValue_MimecastOffset(
          this.type,
          this.archiveMessageViewTime,
          this.archiveSearchTime,
          this.auditEventsTime,
          this.dlpTime,
          this.messageReleaseTime,
          this.rejectionTime,
          this.searchTime,
          this.ttpAttachmentProtectionTime,
          this.ttpImpersonationProtectTime,
          this.ttpUrlTime);
    }
  }

}
