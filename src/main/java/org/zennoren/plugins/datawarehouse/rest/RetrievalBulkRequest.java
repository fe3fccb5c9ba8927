/*
 * Bulk retrieval request naming a set of stream ids, an inclusion type, and optional field
 * filters. An optional operator says how those filters combine; all properties use snake_case JSON
 * names.
 */
package org.zennoren.plugins.datawarehouse.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.ws.rs.DefaultValue;

import java.util.Optional;
import java.util.Set;

import org.zennoren.plugins.datawarehouse.iceberg.filter.IcebergFilter;

public record RetrievalBulkRequest(@JsonProperty("stream_ids") Set<String> streamIds,
                                   @JsonProperty("inclusion_type") @DefaultValue("BOTH") IcebergFilter.InclusionType inclusionType,
                                   @JsonProperty("field_filters") Optional<Set<RetrievalFilter>> retrievalFieldFilters,
                                   @JsonProperty("operator") Optional<RetrievalFilter.Operator> operator
) {}
