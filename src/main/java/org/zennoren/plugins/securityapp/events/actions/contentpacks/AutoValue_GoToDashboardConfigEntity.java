/*
 * Immutable value class behind GoToDashboardConfigEntity: a type string and a dashboard id
 * reference, both required. The setters reject null, build lists every missing property, and
 * equality, hashing and toBuilder all work on the two fields.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

final class AutoValue_GoToDashboardConfigEntity extends GoToDashboardConfigEntity {

  private final String type;

  private final ValueReference dashboardId;

  private AutoValue_GoToDashboardConfigEntity(
      String type,
      ValueReference dashboardId) {
    this.type = type;
    this.dashboardId = dashboardId;
  }

  @JsonProperty("type")
  @Override
  public String type() {
    return type;
  }

  /**
   * The JSON key is "dashboard_id", which differs from the accessor name.
   */
  @JsonProperty("dashboard_id")
  @Override
  public ValueReference dashboardId() {
    return dashboardId;
  }

  @Override
  public String toString() {
    return "GoToDashboardConfigEntity{"
        + "type=" + type
        + ", dashboardId=" + dashboardId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GoToDashboardConfigEntity) {
      GoToDashboardConfigEntity that = (GoToDashboardConfigEntity) o;
      // Direct comparison is enough because neither field can be null after build. Any
      // GoToDashboardConfigEntity implementation with equal fields counts as equal.
      return this.type.equals(that.type())
          && this.dashboardId.equals(that.dashboardId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and for each field multiplies by 1000003 and then XORs in its hash, so field
    // order matters: swapping the type and id hashes generally gives a different result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.type.hashCode();
    h$ *= 1000003;
    h$ ^= this.dashboardId.hashCode();
    return h$;
  }

  @Override
  public GoToDashboardConfigEntity.Builder toBuilder() {
    return new AutoValue_GoToDashboardConfigEntity.Builder(this);
  }

  static final class Builder extends GoToDashboardConfigEntity.Builder {
    private String type;
    private ValueReference dashboardId;
    Builder() {
    }
    /**
     * Copies both fields so that toBuilder can replace one and rebuild; the copy is already
     * complete and passes build unchanged.
     */
    Builder(GoToDashboardConfigEntity source) {
      this.type = source.type();
      this.dashboardId = source.dashboardId();
    }
    @Override
    public GoToDashboardConfigEntity.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public GoToDashboardConfigEntity.Builder dashboardId(ValueReference dashboardId) {
      if (dashboardId == null) {
        throw new NullPointerException("Null dashboardId");
      }
      this.dashboardId = dashboardId;
      return this;
    }
    @Override
    public GoToDashboardConfigEntity build() {
      // With neither field set, the message reads "Missing required properties: type dashboardId".
      if (this.type == null
          || this.dashboardId == null) {
        StringBuilder missing = new StringBuilder();
        if (this.type == null) {
          missing.append(" type");
        }
        if (this.dashboardId == null) {
          missing.append(" dashboardId");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_GoToDashboardConfigEntity(
          this.type,
          this.dashboardId);
    }
  }

}
