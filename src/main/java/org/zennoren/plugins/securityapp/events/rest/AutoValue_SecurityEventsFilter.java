/*
 * Holds an immutable set of filter criteria for security event searches and creates it through a
 * nested builder. The builder collects values, and build() checks that the six set-valued criteria
 * are present before it passes all eight values to the private constructor. toBuilder() works the
 * other way: it seeds a new builder from an existing instance, so a caller can change a few
 * criteria and build again. The getters carry the JSON property names Jackson uses, and equals,
 * hashCode and toString all work over the same eight values.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.annotation.Nullable;

import java.util.Optional;
import java.util.Set;

import org.zennoren.plugins.securityapp.events.model.SecurityEvent;

final class AutoValue_SecurityEventsFilter extends SecurityEventsFilter {

  /**
   * Empty rather than null when no alerts criterion was given, because the builder starts it as
   * Optional.empty().
   */
  private final Optional<SecurityEventsFilter.Alerts> alerts;

  private final Set<String> eventDefinitions;

  private final Set<String> priority;

  private final Set<SecurityEvent.Status> status;

  private final Set<String> owner;

  private final Set<String> mitreCategories;

  private final Set<String> associatedAssets;

  private final Optional<Double> riskScore;

  /**
   * Stores the arguments as given, without copying the sets, so whoever built the filter still
   * holds the same set objects; only build() calls this, after its checks.
   */
  private AutoValue_SecurityEventsFilter(
      Optional<SecurityEventsFilter.Alerts> alerts,
      Set<String> eventDefinitions,
      Set<String> priority,
      Set<SecurityEvent.Status> status,
      Set<String> owner,
      Set<String> mitreCategories,
      Set<String> associatedAssets,
      Optional<Double> riskScore) {
    this.alerts = alerts;
    this.eventDefinitions = eventDefinitions;
    this.priority = priority;
    this.status = status;
    this.owner = owner;
    this.mitreCategories = mitreCategories;
    this.associatedAssets = associatedAssets;
    this.riskScore = riskScore;
  }

  @Override
  @JsonProperty(value = "alerts")
  public Optional<SecurityEventsFilter.Alerts> alerts() {
    return alerts;
  }

  @Override
  @JsonProperty(value = "event_definitions")
  public Set<String> eventDefinitions() {
    return eventDefinitions;
  }

  @Override
  @JsonProperty(value = "priority")
  public Set<String> priority() {
    return priority;
  }

  @Override
  @JsonProperty(value = "status")
  public Set<SecurityEvent.Status> status() {
    return status;
  }

  @Override
  @JsonProperty(value = "owner")
  public Set<String> owner() {
    return owner;
  }

  @Override
  @JsonProperty(value = "mitre_categories")
  public Set<String> mitreCategories() {
    return mitreCategories;
  }

  @Override
  @JsonProperty(value = "associated_assets")
  public Set<String> associatedAssets() {
    return associatedAssets;
  }

  @Override
  @JsonProperty(value = "risk_score")
  public Optional<Double> riskScore() {
    return riskScore;
  }

  @Override
  public String toString() {
    return "SecurityEventsFilter{"
        + "alerts=" + alerts + ", "
        + "eventDefinitions=" + eventDefinitions + ", "
        + "priority=" + priority + ", "
        + "status=" + status + ", "
        + "owner=" + owner + ", "
        + "mitreCategories=" + mitreCategories + ", "
        + "associatedAssets=" + associatedAssets + ", "
        + "riskScore=" + riskScore
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SecurityEventsFilter, not just this class, and compares through its accessors,
    // so two filters are equal when all eight values match by their own equals.
    if (o instanceof SecurityEventsFilter) {
      SecurityEventsFilter that = (SecurityEventsFilter) o;
      return this.alerts.equals(that.alerts())
          && this.eventDefinitions.equals(that.eventDefinitions())
          && this.priority.equals(that.priority())
          && this.status.equals(that.status())
          && this.owner.equals(that.owner())
          && this.mitreCategories.equals(that.mitreCategories())
          && this.associatedAssets.equals(that.associatedAssets())
          && this.riskScore.equals(that.riskScore());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each value in declaration order, multiplies by 1000003 and XORs in that
    // value's hash, letting int overflow wrap; the first step gives 1 * 1000003 = 1000003 before
    // alerts is mixed in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.alerts.hashCode();
    h$ *= 1000003;
    h$ ^= this.eventDefinitions.hashCode();
    h$ *= 1000003;
    h$ ^= this.priority.hashCode();
    h$ *= 1000003;
    h$ ^= this.status.hashCode();
    h$ *= 1000003;
    h$ ^= this.owner.hashCode();
    h$ *= 1000003;
    h$ ^= this.mitreCategories.hashCode();
    h$ *= 1000003;
    h$ ^= this.associatedAssets.hashCode();
    h$ *= 1000003;
    h$ ^= this.riskScore.hashCode();
    return h$;
  }

  @Override
  public SecurityEventsFilter.Builder toBuilder() {
    // Setting one criterion on the returned builder and calling build() yields a changed copy,
    // while this instance stays as it is.
    return new AutoValue_SecurityEventsFilter.Builder(this);
  }

  static final class Builder extends SecurityEventsFilter.Builder {
    /**
     * The two Optional criteria start empty, so build() never reports them missing; the six sets
     * start null and must each be set.
     */
    private Optional<SecurityEventsFilter.Alerts> alerts = Optional.empty();
    private Set<String> eventDefinitions;
    private Set<String> priority;
    private Set<SecurityEvent.Status> status;
    private Set<String> owner;
    private Set<String> mitreCategories;
    private Set<String> associatedAssets;
    private Optional<Double> riskScore = Optional.empty();
    Builder() {
    }
    /**
     * Copies all eight values from source; when source came from build(), no set is null, so
     * build() can run with no further setters.
     */
    Builder(SecurityEventsFilter source) {
      this.alerts = source.alerts();
      this.eventDefinitions = source.eventDefinitions();
      this.priority = source.priority();
      this.status = source.status();
      this.owner = source.owner();
      this.mitreCategories = source.mitreCategories();
      this.associatedAssets = source.associatedAssets();
      this.riskScore = source.riskScore();
    }
    @Override
    public SecurityEventsFilter.Builder alerts(SecurityEventsFilter.Alerts alerts) {
      // Optional.of throws NullPointerException on null, so alerts can be set here but never
      // cleared back to empty.
      this.alerts = Optional.of(alerts);
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder eventDefinitions(Set<String> eventDefinitions) {
      // Null is rejected at once, so build() reports a set as missing only when its setter was
      // never called; an empty set is accepted.
      if (eventDefinitions == null) {
        throw new NullPointerException("Null eventDefinitions");
      }
      this.eventDefinitions = eventDefinitions;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder priority(Set<String> priority) {
      if (priority == null) {
        throw new NullPointerException("Null priority");
      }
      this.priority = priority;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder status(Set<SecurityEvent.Status> status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder owner(Set<String> owner) {
      if (owner == null) {
        throw new NullPointerException("Null owner");
      }
      this.owner = owner;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder mitreCategories(Set<String> mitreCategories) {
      if (mitreCategories == null) {
        throw new NullPointerException("Null mitreCategories");
      }
      this.mitreCategories = mitreCategories;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder associatedAssets(Set<String> associatedAssets) {
      if (associatedAssets == null) {
        throw new NullPointerException("Null associatedAssets");
      }
      this.associatedAssets = associatedAssets;
      return this;
    }
    @Override
    public SecurityEventsFilter.Builder riskScore(@Nullable Double riskScore) {
      // Unlike alerts, a null risk score is allowed and becomes Optional.empty(), which clears any
      // earlier value.
      this.riskScore = Optional.ofNullable(riskScore);
      return this;
    }
    @Override
    public SecurityEventsFilter build() {
      if (this.eventDefinitions == null
          || this.priority == null
          || this.status == null
          || this.owner == null
          || this.mitreCategories == null
          || this.associatedAssets == null) {
        // Lists every missing name, each led by a space; with priority and owner unset, the
        // message reads "Missing required properties: priority owner".
        StringBuilder missing = new StringBuilder();
        if (this.eventDefinitions == null) {
          missing.append(" eventDefinitions");
        }
        if (this.priority == null) {
          missing.append(" priority");
        }
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.owner == null) {
          missing.append(" owner");
        }
        if (this.mitreCategories == null) {
          missing.append(" mitreCategories");
        }
        if (this.associatedAssets == null) {
          missing.append(" associatedAssets");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The optionals passed here are never null, because they start empty and are only changed
      // through Optional.of or Optional.ofNullable.
      return new AutoValue_SecurityEventsFilter(
          this.alerts,
          this.eventDefinitions,
          this.priority,
          this.status,
          this.owner,
          this.mitreCategories,
          this.associatedAssets,
          this.riskScore);
    }
  }

}
