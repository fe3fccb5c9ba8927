/*
 * Describes the fields that can be filtered on: each descriptor pairs a field name with its value
 * type and two flags. The flags say whether the filter runs in memory and whether the value is
 * normalized. ALL_FILTERS maps each accepted field name to its descriptor, and the id column has
 * its own constant.
 */
package org.zennoren.plugins.datawarehouse.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Map;

public record FilterTypeInfo(@JsonProperty("field_name") String fieldName,
                             @JsonProperty("class") Class<?> clazz,
                             boolean inMemoryFilter,
                             boolean normalizeValue) {

    /**
     * Short form for scalar fields: in-memory filtering off, value normalization on.
     */
    public static FilterTypeInfo create(String fieldName, Class<?> clazz) {
        return new FilterTypeInfo(fieldName, clazz, false, true);
    }
    public static FilterTypeInfo create(String fieldName, Class<?> clazz, boolean inMemoryFilter, boolean normalizeValue) {
        return new FilterTypeInfo(fieldName, clazz, inMemoryFilter, normalizeValue);
    }

    public static final FilterTypeInfo COLUMN_ID = create("id", String.class);

    /**
     * Each key repeats its descriptor's field name. Only the two Collection-typed fields, streams
     * and associated_assets, filter in memory, and streams is the only entry with normalization
     * off. Map.ofEntries throws IllegalArgumentException on a duplicate key, so adding a name
     * twice fails when the class initializes.
     */
    public static final Map<String, FilterTypeInfo> ALL_FILTERS = Map.ofEntries(
            Map.entry("source", create("source", String.class)),
            Map.entry("gl2_source_input", create("gl2_source_input", String.class)),
            Map.entry("streams", create("streams", Collection.class, true, false)),
            Map.entry("user_name", create("user_name", String.class)),
            Map.entry("source_user_name", create("source_user_name", String.class)),
            Map.entry("target_user_name", create("target_user_name", String.class)),
            Map.entry("event_source", create("event_source", String.class)),
            Map.entry("event_source_product", create("event_source_product", String.class)),
            Map.entry("source_ip", create("source_ip", String.class)),
            Map.entry("destination_ip", create("destination_ip", String.class)),
            Map.entry("associated_ip", create("associated_ip", String.class)),
            Map.entry("associated_host", create("associated_host", String.class)),
            Map.entry("associated_mac", create("associated_mac", String.class)),
            Map.entry("associated_assets", create("associated_assets", Collection.class, true, true))
    );
}
