/*
 * Carries one security events search as an immutable value read from snake_case JSON: paging, time
 * range, sort, filter criteria, time zone and query text. Jackson starts at Builder.create,
 * applies each annotated setter and calls build, where AutoValue rejects any property the JSON
 * left out, since none is Optional or nullable. The nested filter is read by its own builder, so
 * its rules apply inside this request.
 */
package org.zennoren.plugins.securityapp.events.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;
import org.graylog2.rest.models.SortOrder;
import org.joda.time.DateTimeZone;

/**
 * Jackson cannot instantiate this abstract class, so deserialization must go through the Builder
 * named here.
 */
@JsonDeserialize(builder = SecurityEventsSearchRequest.Builder.class)
public abstract class SecurityEventsSearchRequest {
    /**
     * A primitive int with no range check here; AutoValue still requires it to be set, so an
     * omitted page fails at build instead of defaulting to 0.
     */
    @JsonProperty("page")
    public abstract int page();

    @JsonProperty("per_page")
    public abstract int perPage();

    @JsonProperty("timerange")
    public abstract TimeRange timerange();

    @JsonProperty("sort_by")
    public abstract String sortBy();

    @JsonProperty("sort_direction")
    public abstract SortOrder sortDirection();

    /**
     * The nested filter keeps its own deserialization rules, including skipping a null alerts
     * value.
     */
    @JsonProperty("filter")
    public abstract SecurityEventsFilter filter();

    @JsonProperty("timezone")
    public abstract DateTimeZone timezone();

    @JsonProperty("query")
    public abstract String query();

    public static Builder builder() {
        return Builder.create();
    }

    /**
     * Gives a builder prefilled with this request's values, for deriving a changed copy such as
     * the next page.
     */
    public abstract Builder toBuilder();

    public abstract static class Builder {
        @JsonCreator
        public static Builder create() {
            return new AutoValue_SecurityEventsSearchRequest.Builder();
        }

        @JsonProperty("page")
        public abstract Builder page(int page);

        @JsonProperty("per_page")
        public abstract Builder perPage(int perPage);

        @JsonProperty("timerange")
        public abstract Builder timerange(TimeRange timerange);

        @JsonProperty("sort_by")
        public abstract Builder sortBy(String sortBy);

        @JsonProperty("sort_direction")
        public abstract Builder sortDirection(SortOrder sortDirection);

        @JsonProperty("filter")
        public abstract Builder filter(SecurityEventsFilter filter);

        @JsonProperty("timezone")
        public abstract Builder timezone(DateTimeZone timezone);

        @JsonProperty("query")
        public abstract Builder query(String query);

        public abstract SecurityEventsSearchRequest build();
    }
}
