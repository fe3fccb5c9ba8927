/*
 * JSON request for a paged data lake search over one stream. Some accessors substitute defaults
 * when a value is absent, so callers always get a usable limit, inclusion type and operator. Other
 * accessors return fields exactly as deserialized, including null.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;

import org.zennoren.plugins.datawarehouse.iceberg.filter.IcebergFilter;
import org.zennoren.plugins.datawarehouse.rest.RetrievalFilter;
import org.graylog2.plugin.indexer.searches.timeranges.TimeRange;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record DataLakeQueryRequest(@JsonProperty("timerange") TimeRange timerange,
                                   @JsonProperty("inclusion_type") IcebergFilter.InclusionType inclusionType,
                                   @JsonProperty("field_filters") Set<RetrievalFilter> retrievalFieldFilters,
                                   @JsonProperty("fields") List<String> fields,
                                   @JsonProperty("search_after") SearchAfter searchAfter,
                                   @JsonProperty(value = "stream_id", required = true) String streamId,
                                   @JsonProperty("limit") int limit,
                                   @JsonProperty("page_size") int pageSize,
                                   @JsonProperty("timeout") Long timeout,
                                   @JsonProperty("operator") RetrievalFilter.Operator operator){

    /**
     * An absent "limit" deserializes to the int default 0, which this turns into 10. Any other
     * value, including a negative one, is returned unchanged.
     */
    public int limit(){  return this.limit == 0 ? 10 : this.limit; }

    /**
     * A missing inclusion type falls back to BOTH.
     */
    public IcebergFilter.InclusionType inclusionType(){ return this.inclusionType == null ? IcebergFilter.InclusionType.BOTH : this.inclusionType; }

    /**
     * A missing operator falls back to AND, joining field filters conjunctively.
     */
    public RetrievalFilter.Operator operator(){ return this.operator == null ? RetrievalFilter.Operator.AND : this.operator; }
    @JsonProperty("timerange")
    public TimeRange timerange(){ return this.timerange; }

    @JsonProperty("field_filters")
    public Set<RetrievalFilter> retrievalFieldFilters(){ return this.retrievalFieldFilters; }

    @JsonProperty("fields")
    public List<String> fields(){ return this.fields; }

    @JsonProperty("search_after")
    public SearchAfter searchAfter(){ return this.searchAfter; }

    @JsonProperty(value = "stream_id", required = true)
    public String streamId(){ return this.streamId; }

    /**
     * No default is applied here: an absent page size stays 0, and the progress listener divides
     * modulo this value.
     */
    @JsonProperty("page_size")
    public int pageSize(){ return this.pageSize; }

    /**
     * Boxed, so an absent timeout stays null rather than 0.
     */
    @JsonProperty("timeout")
    public Long timeout(){ return this.timeout; }
}
