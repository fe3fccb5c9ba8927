/*
 * Holds one immutable request for a page of security events: paging, time range, sort field and
 * direction, a nested filter, time zone and query text. Setters fill the nested builder, and its
 * build() checks that all eight values are present before calling the private constructor;
 * toBuilder() seeds a builder from an existing request. The two int values cannot be null, so the
 * builder records them in a bit mask, and build() reads that mask along with null checks on the
 * object values. The getters carry the JSON names Jackson uses.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;
import org.graylog2.rest.models.SortOrder;
import org.joda.time.DateTimeZone;

final class AutoValue_SecurityEventsSearchRequest extends SecurityEventsSearchRequest {

  private final int page;

  private final int perPage;

  private final TimeRange timerange;

  private final String sortBy;

  private final SortOrder sortDirection;

  private final SecurityEventsFilter filter;

  private final DateTimeZone timezone;

  private final String query;

  private AutoValue_SecurityEventsSearchRequest(
      int page,
      int perPage,
      TimeRange timerange,
      String sortBy,
      SortOrder sortDirection,
      SecurityEventsFilter filter,
      DateTimeZone timezone,
      String query) {
    this.page = page;
    this.perPage = perPage;
    this.timerange = timerange;
    this.sortBy = sortBy;
    this.sortDirection = sortDirection;
    this.filter = filter;
    this.timezone = timezone;
    this.query = query;
  }

  @Override
  @JsonProperty(value = "page")
  public int page() {
    return page;
  }

  @Override
  @JsonProperty(value = "per_page")
  public int perPage() {
    return perPage;
  }

  @Override
  @JsonProperty(value = "timerange")
  public TimeRange timerange() {
    return timerange;
  }

  @Override
  @JsonProperty(value = "sort_by")
  public String sortBy() {
    return sortBy;
  }

  @Override
  @JsonProperty(value = "sort_direction")
  public SortOrder sortDirection() {
    return sortDirection;
  }

  @Override
  @JsonProperty(value = "filter")
  public SecurityEventsFilter filter() {
    return filter;
  }

  @Override
  @JsonProperty(value = "timezone")
  public DateTimeZone timezone() {
    return timezone;
  }

  @Override
  @JsonProperty(value = "query")
  public String query() {
    return query;
  }

  @Override
  public String toString() {
    return "SecurityEventsSearchRequest{"
        + "page=" + page + ", "
        + "perPage=" + perPage + ", "
        + "timerange=" + timerange + ", "
        + "sortBy=" + sortBy + ", "
        + "sortDirection=" + sortDirection + ", "
        + "filter=" + filter + ", "
        + "timezone=" + timezone + ", "
        + "query=" + query
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecurityEventsSearchRequest) {
      SecurityEventsSearchRequest that = (SecurityEventsSearchRequest) o;
      // Compares page and perPage as ints and the rest through equals, against any
      // SecurityEventsSearchRequest, so the nested filter is compared by its own eight values.
      return this.page == that.page()
          && this.perPage == that.perPage()
          && this.timerange.equals(that.timerange())
          && this.sortBy.equals(that.sortBy())
          && this.sortDirection.equals(that.sortDirection())
          && this.filter.equals(that.filter())
          && this.timezone.equals(that.timezone())
          && this.query.equals(that.query());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The ints are XORed in directly rather than through a hashCode call; for page 2, the first
    // step gives 1000003 ^ 2 = 1000001.
    h$ ^= this.page;
    h$ *= 1000003;
    h$ ^= this.perPage;
    h$ *= 1000003;
    h$ ^= this.timerange.hashCode();
    h$ *= 1000003;
    h$ ^= this.sortBy.hashCode();
    h$ *= 1000003;
    h$ ^= this.sortDirection.hashCode();
    h$ *= 1000003;
    h$ ^= this.filter.hashCode();
    h$ *= 1000003;
    h$ ^= this.timezone.hashCode();
    h$ *= 1000003;
    h$ ^= this.query.hashCode();
    return h$;
  }

  @Override
  public SecurityEventsSearchRequest.Builder toBuilder() {
    return new AutoValue_SecurityEventsSearchRequest.Builder(this);
  }

  static final class Builder extends SecurityEventsSearchRequest.Builder {
    private int page;
    private int perPage;
    private TimeRange timerange;
    private String sortBy;
    private SortOrder sortDirection;
    private SecurityEventsFilter filter;
    private DateTimeZone timezone;
    private String query;
    /**
     * Bit mask of which primitive values were set: bit 0 (value 1) for page, bit 1 (value 2) for
     * perPage; both set gives 3.
     */
    private byte set$0;
    Builder() {
    }
    Builder(SecurityEventsSearchRequest source) {
      this.page = source.page();
      this.perPage = source.perPage();
      this.timerange = source.timerange();
      this.sortBy = source.sortBy();
      this.sortDirection = source.sortDirection();
      this.filter = source.filter();
      this.timezone = source.timezone();
      this.query = source.query();
      // 0b11 marks both page and perPage as set, because the copied ints count as given values
      // even when they are 0.
      set$0 = (byte) 0b11;
    }
    @Override
    public SecurityEventsSearchRequest.Builder page(int page) {
      this.page = page;
      // The OR keeps the perPage bit, so the two int setters can be called in either order, and
      // calling page twice leaves the mask as it was.
      set$0 |= (byte) 0b1;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder perPage(int perPage) {
      this.perPage = perPage;
      set$0 |= (byte) 0b10;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder timerange(TimeRange timerange) {
      // Every object value refuses null at once, so in build() a null field can only mean its
      // setter was never called.
      if (timerange == null) {
        throw new NullPointerException("Null timerange");
      }
      this.timerange = timerange;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder sortBy(String sortBy) {
      if (sortBy == null) {
        throw new NullPointerException("Null sortBy");
      }
      this.sortBy = sortBy;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder sortDirection(SortOrder sortDirection) {
      if (sortDirection == null) {
        throw new NullPointerException("Null sortDirection");
      }
      this.sortDirection = sortDirection;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder filter(SecurityEventsFilter filter) {
      if (filter == null) {
        throw new NullPointerException("Null filter");
      }
      this.filter = filter;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder timezone(DateTimeZone timezone) {
      if (timezone == null) {
        throw new NullPointerException("Null timezone");
      }
      this.timezone = timezone;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest.Builder query(String query) {
      if (query == null) {
        throw new NullPointerException("Null query");
      }
      this.query = query;
      return this;
    }
    @Override
    public SecurityEventsSearchRequest build() {
      // Page 0 is a real value, so set$0 rather than the field shows whether page was given; any
      // mask other than 3 means an int is missing.
      if (set$0 != 3
          || this.timerange == null
          || this.sortBy == null
          || this.sortDirection == null
          || this.filter == null
          || this.timezone == null
          || this.query == null) {
        StringBuilder missing = new StringBuilder();
        // With only perPage set, set$0 is 2: 2 & 1 is 0, so " page" is listed, while 2 & 2 is 2,
        // so perPage is not.
        if ((set$0 & 1) == 0) {
          missing.append(" page");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" perPage");
        }
        if (this.timerange == null) {
          missing.append(" timerange");
        }
        if (this.sortBy == null) {
          missing.append(" sortBy");
        }
        if (this.sortDirection == null) {
          missing.append(" sortDirection");
        }
        if (this.filter == null) {
          missing.append(" filter");
        }
        if (this.timezone == null) {
          missing.append(" timezone");
        }
        if (this.query == null) {
          missing.append(" query");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Only reached when every value is present, so a built request never holds a null.
      return new AutoValue_SecurityEventsSearchRequest(
          this.page,
          this.perPage,
          this.timerange,
          this.sortBy,
          this.sortDirection,
          this.filter,
          this.timezone,
          this.query);
    }
  }

}
