/*
 * Immutable value class behind EventProcedureStepEntity: an optional scope that may be null, plus
 * an optional title, description and action entity. Unlike the procedure entity it has no required
 * properties, so build never fails and an empty builder yields a value with every field absent.
 * Equality and hashing cover all four fields, with a null-safe scope.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import javax.annotation.Nullable;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

final class AutoValue_EventProcedureStepEntity extends EventProcedureStepEntity {

  @Nullable
  private final ValueReference scope;

  private final Optional<ValueReference> title;

  private final Optional<ValueReference> description;

  /**
   * Action is held as an Optional, and the builder's action setter maps null to empty.
   */
  private final Optional<ActionEntity> action;

  private AutoValue_EventProcedureStepEntity(
      @Nullable ValueReference scope,
      Optional<ValueReference> title,
      Optional<ValueReference> description,
      Optional<ActionEntity> action) {
    this.scope = scope;
    this.title = title;
    this.description = description;
    this.action = action;
  }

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

  @JsonProperty("action")
  @Override
  public Optional<ActionEntity> action() {
    return action;
  }

  @Override
  public String toString() {
    return "EventProcedureStepEntity{"
        + "scope=" + scope
        + ", title=" + title
        + ", description=" + description
        + ", action=" + action
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventProcedureStepEntity) {
      EventProcedureStepEntity that = (EventProcedureStepEntity) o;
      // The scope is compared null-safely, and the Optional fields are compared directly, so an
      // empty action equals only another empty action.
      return (this.scope == null ? that.scope() == null : this.scope.equals(that.scope()))
          && this.title.equals(that.title())
          && this.description.equals(that.description())
          && this.action.equals(that.action());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Same scheme as the other value classes: start at 1, and for each field multiply by 1000003
    // and then XOR; a null scope contributes 0.
    h$ ^= (scope == null) ? 0 : this.scope.hashCode();
    h$ *= 1000003;
    h$ ^= this.title.hashCode();
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    h$ ^= this.action.hashCode();
    return h$;
  }

  @Override
  public EventProcedureStepEntity.Builder toBuilder() {
    return new AutoValue_EventProcedureStepEntity.Builder(this);
  }

  static final class Builder extends EventProcedureStepEntity.Builder {
    private ValueReference scope;
    private Optional<ValueReference> title = Optional.empty();
    private Optional<ValueReference> description = Optional.empty();
    private Optional<ActionEntity> action = Optional.empty();
    Builder() {
    }
    /**
     * Copies the source's fields, including its Optional instances, into the builder.
     */
    Builder(EventProcedureStepEntity source) {
      this.scope = source.scope();
      this.title = source.title();
      this.description = source.description();
      this.action = source.action();
    }
    @Override
    public EventProcedureStepEntity.Builder scope(ValueReference scope) {
      this.scope = scope;
      return this;
    }
    @Override
    public EventProcedureStepEntity.Builder title(ValueReference title) {
      // Optional.of throws on null, so title and description cannot be reset to absent here,
      // unlike action.
      this.title = Optional.of(title);
      return this;
    }
    @Override
    public EventProcedureStepEntity.Builder description(ValueReference description) {
      this.description = Optional.of(description);
      return this;
    }
    @Override
    public EventProcedureStepEntity.Builder action(@jakarta.annotation.Nullable ActionEntity action) {
      // Accepts null and stores an empty Optional, so calling action(null) on a builder from
      // toBuilder removes an existing action.
      this.action = Optional.ofNullable(action);
      return this;
    }
    @Override
    public EventProcedureStepEntity build() {
      return new AutoValue_EventProcedureStepEntity(
          this.scope,
          this.title,
          this.description,
          this.action);
    }
  }

}
