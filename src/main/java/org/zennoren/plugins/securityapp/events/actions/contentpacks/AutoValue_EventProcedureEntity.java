/*
 * Immutable value class behind EventProcedureEntity: an optional scope that may be null, an
 * optional title and description, and a required list of step entities. Equality and hashing cover
 * all four fields, and a null scope is equal only to another null scope. The builder starts title
 * and description empty, accepts a null scope and refuses to build without a steps list.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

final class AutoValue_EventProcedureEntity extends EventProcedureEntity {

  /**
   * Scope is the only field stored as plain null when absent rather than as an empty Optional.
   */
  @Nullable
  private final ValueReference scope;

  private final Optional<ValueReference> title;

  private final Optional<ValueReference> description;

  private final List<EventProcedureStepEntity> steps;

  private AutoValue_EventProcedureEntity(
      @Nullable ValueReference scope,
      Optional<ValueReference> title,
      Optional<ValueReference> description,
      List<EventProcedureStepEntity> steps) {
    this.scope = scope;
    this.title = title;
    this.description = description;
    this.steps = steps;
  }

  /**
   * Serialized under the key "_scope", unlike the other properties, whose keys match their names.
   */
  @JsonProperty("_scope")
  @Nullable
  @Override
  public ValueReference scope() {
    return scope;
  }

  @JsonProperty("title")
  @Override
  public Optional<ValueReference> title() {
    return title;
  }

  @JsonProperty("description")
  @Override
  public Optional<ValueReference> description() {
    return description;
  }

  @JsonProperty("steps")
  @Override
  public List<EventProcedureStepEntity> steps() {
    return steps;
  }

  @Override
  public String toString() {
    return "EventProcedureEntity{"
        + "scope=" + scope
        + ", title=" + title
        + ", description=" + description
        + ", steps=" + steps
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventProcedureEntity) {
      EventProcedureEntity that = (EventProcedureEntity) o;
      // The scope needs a null-safe comparison. The other three fields cannot be null once built,
      // because the builder starts the optionals empty and build requires steps.
      return (this.scope == null ? that.scope() == null : this.scope.equals(that.scope()))
          && this.title.equals(that.title())
          && this.description.equals(that.description())
          && this.steps.equals(that.steps());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null scope contributes 0, so two values with null scopes and equal other fields hash
    // alike.
    h$ ^= (scope == null) ? 0 : this.scope.hashCode();
    h$ *= 1000003;
    h$ ^= this.title.hashCode();
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    h$ ^= this.steps.hashCode();
    return h$;
  }

  @Override
  public EventProcedureEntity.Builder toBuilder() {
    return new AutoValue_EventProcedureEntity.Builder(this);
  }

  static final class Builder extends EventProcedureEntity.Builder {
    private ValueReference scope;
    private Optional<ValueReference> title = Optional.empty();
    private Optional<ValueReference> description = Optional.empty();
    private List<EventProcedureStepEntity> steps;
    Builder() {
    }
    Builder(EventProcedureEntity source) {
      // The steps list reference is taken from the source as is, so the builder and the source
      // value hold the same list object.
      this.scope = source.scope();
      this.title = source.title();
      this.description = source.description();
      this.steps = source.steps();
    }
    @Override
    public EventProcedureEntity.Builder scope(ValueReference scope) {
      this.scope = scope;
      return this;
    }
    @Override
    public EventProcedureEntity.Builder title(ValueReference title) {
      // Optional.of throws a NullPointerException for a null title, so this setter can set a title
      // but cannot clear it.
      this.title = Optional.of(title);
      return this;
    }
    @Override
    public EventProcedureEntity.Builder description(ValueReference description) {
      this.description = Optional.of(description);
      return this;
    }
    @Override
    public EventProcedureEntity.Builder steps(List<EventProcedureStepEntity> steps) {
      if (steps == null) {
        throw new NullPointerException("Null steps");
      }
      this.steps = steps;
      return this;
    }
    @Override
    public EventProcedureEntity build() {
      // Steps is the only required property: an empty list passes, and only an unset one fails.
      if (this.steps == null) {
        String missing = " steps";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventProcedureEntity(
          this.scope,
          this.title,
          this.description,
          this.steps);
    }
  }

}
