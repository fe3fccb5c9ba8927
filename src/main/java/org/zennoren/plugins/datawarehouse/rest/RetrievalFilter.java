/*
 * One field-name and value filter; the nested Operator chooses AND or OR to combine several.
 */
package org.zennoren.plugins.datawarehouse.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

public record RetrievalFilter(@JsonProperty("field_name") String fieldName,
                              @JsonProperty("value") Object value) {
    public enum Operator { AND, OR}
}
