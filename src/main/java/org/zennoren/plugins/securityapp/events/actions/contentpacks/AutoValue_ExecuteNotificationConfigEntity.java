/*
 * Immutable value class behind ExecuteNotificationConfigEntity, pairing a type string with a
 * notification id reference. Both are required: the setters reject null immediately, and build
 * reports every property still unset. Equality and hashing use both fields, and toBuilder allows
 * changing one of them on a copy.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

final class AutoValue_ExecuteNotificationConfigEntity extends ExecuteNotificationConfigEntity {

  private final String type;

  private final ValueReference notificationId;

  private AutoValue_ExecuteNotificationConfigEntity(
      String type,
      ValueReference notificationId) {
    this.type = type;
    this.notificationId = notificationId;
  }

  @JsonProperty("type")
  @Override
  public String type() {
    return type;
  }

  /**
   * Serialized under "notification_id", so JSON must use that snake-case key rather than the
   * accessor name.
   */
  @JsonProperty("notification_id")
  @Override
  public ValueReference notificationId() {
    return notificationId;
  }

  @Override
  public String toString() {
    return "ExecuteNotificationConfigEntity{"
        + "type=" + type
        + ", notificationId=" + notificationId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ExecuteNotificationConfigEntity) {
      ExecuteNotificationConfigEntity that = (ExecuteNotificationConfigEntity) o;
      // Both fields are non-null once built, so they are compared directly. The other object only
      // needs to be an ExecuteNotificationConfigEntity, not this concrete class.
      return this.type.equals(that.type())
          && this.notificationId.equals(that.notificationId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other value classes: start at 1, multiply by 1000003 and XOR in the type
    // hash, then repeat for the id; overflow wraps silently as int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.type.hashCode();
    h$ *= 1000003;
    h$ ^= this.notificationId.hashCode();
    return h$;
  }

  @Override
  public ExecuteNotificationConfigEntity.Builder toBuilder() {
    return new AutoValue_ExecuteNotificationConfigEntity.Builder(this);
  }

  static final class Builder extends ExecuteNotificationConfigEntity.Builder {
    private String type;
    private ValueReference notificationId;
    Builder() {
    }
    Builder(ExecuteNotificationConfigEntity source) {
      this.type = source.type();
      this.notificationId = source.notificationId();
    }
    @Override
    public ExecuteNotificationConfigEntity.Builder type(String type) {
      // Null fails here rather than at build, so the error points at the caller that passed it.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public ExecuteNotificationConfigEntity.Builder notificationId(ValueReference notificationId) {
      if (notificationId == null) {
        throw new NullPointerException("Null notificationId");
      }
      this.notificationId = notificationId;
      return this;
    }
    @Override
    public ExecuteNotificationConfigEntity build() {
      // Collects the names of all unset fields before throwing; with only the id missing, the
      // message is "Missing required properties: notificationId".
      if (this.type == null
          || this.notificationId == null) {
        StringBuilder missing = new StringBuilder();
        if (this.type == null) {
          missing.append(" type");
        }
        if (this.notificationId == null) {
          missing.append(" notificationId");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ExecuteNotificationConfigEntity(
          this.type,
          this.notificationId);
    }
  }

}
