/*
 * Concrete immutable value class behind ActionEntity, holding the title and config, with
 * field-based equality, hashing and a builder that requires both fields. The constructor is
 * private, so instances come only from the builder.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.graylog2.contentpacks.model.entities.references.ValueReference;

final class AutoValue_ActionEntity extends ActionEntity {

  private final ValueReference title;

  private final ActionConfigEntity config;

  private AutoValue_ActionEntity(
      ValueReference title,
      ActionConfigEntity config) {
    this.title = title;
    this.config = config;
  }

  @JsonProperty("title")
  @Override
  public ValueReference title() {
    return title;
  }

  @JsonProperty("config")
  @Override
  public ActionConfigEntity config() {
    return config;
  }

  @Override
  public String toString() {
    return "ActionEntity{"
        + "title=" + title
        + ", config=" + config
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ActionEntity) {
      ActionEntity that = (ActionEntity) o;
      return this.title.equals(that.title())
          && this.config.equals(that.config());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1 and, for each field, multiplies by 1000003 and then XORs in the field's
    // hash, letting int arithmetic wrap. For example, 1000003 XOR a title hash of 5 gives 1000006
    // before the next multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.title.hashCode();
    h$ *= 1000003;
    h$ ^= this.config.hashCode();
    return h$;
  }

  @Override
  public ActionEntity.Builder toBuilder() {
    return new AutoValue_ActionEntity.Builder(this);
  }

  static final class Builder extends ActionEntity.Builder {
    private ValueReference title;
    private ActionConfigEntity config;
    Builder() {
    }
    /**
     * Seeds a builder from an existing value so that toBuilder can change one field and rebuild.
     */
    Builder(ActionEntity source) {
      this.title = source.title();
      this.config = source.config();
    }
    @Override
    public ActionEntity.Builder title(ValueReference title) {
      // Null is rejected when set, so a builder field is null only if it was never set.
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public ActionEntity.Builder config(ActionConfigEntity config) {
      if (config == null) {
        throw new NullPointerException("Null config");
      }
      this.config = config;
      return this;
    }
    @Override
    public ActionEntity build() {
      // Both fields are required; with neither set, the message reads "Missing required
      // properties: title config".
      if (this.title == null
          || this.config == null) {
        StringBuilder missing = new StringBuilder();
        if (this.title == null) {
          missing.append(" title");
        }
        if (this.config == null) {
          missing.append(" config");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ActionEntity(
          this.title,
          this.config);
    }
  }

}
