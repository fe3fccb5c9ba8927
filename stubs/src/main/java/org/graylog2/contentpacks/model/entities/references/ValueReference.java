// Stand-in for the host server's content-pack value: a literal value or a reference to a pack parameter.
package org.graylog2.contentpacks.model.entities.references;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * JSON form: {"value": "..."} for a literal, {"parameter": "NAME"} for a reference to a pack parameter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public record ValueReference(String value, String parameter) {
    public static ValueReference of(String value) {
        return new ValueReference(value, null);
    }

    /**
     * A reference resolves to the value the pack's parameters give it.
     */
    public String asString(Map<String, ValueReference> parameters) {
        if (parameter == null) {
            return value;
        }
        final ValueReference resolved = parameters.get(parameter);
        if (resolved == null) {
            throw new IllegalArgumentException("Missing value for parameter " + parameter);
        }
        return resolved.asString(Map.of());
    }
}
