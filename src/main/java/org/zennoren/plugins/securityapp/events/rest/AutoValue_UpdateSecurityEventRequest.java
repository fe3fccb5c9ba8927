/*
 * Holds an immutable update for one security event, with a required status and an optional owner
 * and notes. It is created through a nested builder whose build() rejects a missing status before
 * calling the private constructor.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.annotation.Nullable;

import org.zennoren.plugins.securityapp.events.model.SecurityEvent;

final class AutoValue_UpdateSecurityEventRequest extends UpdateSecurityEventRequest {

  private final SecurityEvent.Status status;

  @Nullable
  private final String owner;

  @Nullable
  private final String notes;

  private AutoValue_UpdateSecurityEventRequest(
      SecurityEvent.Status status,
      @Nullable String owner,
      @Nullable String notes) {
    this.status = status;
    this.owner = owner;
    this.notes = notes;
  }

  @Override
  @JsonProperty(value = "status")
  public SecurityEvent.Status status() {
    return status;
  }

  @Override
  @JsonProperty(value = "owner")
  @Nullable
  public String owner() {
    return owner;
  }

  @Override
  @JsonProperty(value = "notes")
  @Nullable
  public String notes() {
    return notes;
  }

  @Override
  public String toString() {
    return "UpdateSecurityEventRequest{"
        + "status=" + status + ", "
        + "owner=" + owner + ", "
        + "notes=" + notes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpdateSecurityEventRequest) {
      UpdateSecurityEventRequest that = (UpdateSecurityEventRequest) o;
      // Owner and notes may be null on either side, so they are compared null-safely; two requests
      // with null owners are equal when status and notes match.
      return this.status.equals(that.status())
          && (this.owner == null ? that.owner() == null : this.owner.equals(that.owner()))
          && (this.notes == null ? that.notes() == null : this.notes.equals(that.notes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.status.hashCode();
    h$ *= 1000003;
    // A null owner or notes adds 0 to the hash, which agrees with equals treating two nulls as
    // equal.
    h$ ^= (this.owner == null) ? 0 : this.owner.hashCode();
    h$ *= 1000003;
    h$ ^= (this.notes == null) ? 0 : this.notes.hashCode();
    return h$;
  }

  static final class Builder extends UpdateSecurityEventRequest.Builder {
    private SecurityEvent.Status status;
    private String owner;
    private String notes;
    @Override
    public UpdateSecurityEventRequest.Builder status(SecurityEvent.Status status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public UpdateSecurityEventRequest.Builder owner(String owner) {
      // There is no null check here, so passing null clears an owner set earlier, and build()
      // accepts it.
      this.owner = owner;
      return this;
    }
    @Override
    public UpdateSecurityEventRequest.Builder notes(String notes) {
      this.notes = notes;
      return this;
    }
    @Override
    @Nullable
    String notes() {
      return this.notes;
    }
    @Override
    public UpdateSecurityEventRequest build() {
      if (this.status == null) {
        // Status is the only required value, so the message names just status.
        String missing = " status";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UpdateSecurityEventRequest(
          this.status,
          this.owner,
          this.notes);
    }
  }

}
