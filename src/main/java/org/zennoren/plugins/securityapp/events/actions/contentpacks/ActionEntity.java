/*
 * Describes an action inside a content pack as a title reference plus a config entity, and turns
 * it into the native ActionDto when the pack is applied. Jackson builds instances through the
 * nested builder, whose create method is the JSON entry point.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import java.util.Map;

import org.zennoren.events.procedures.ActionConfig;
import org.zennoren.events.procedures.ActionDto;
import org.graylog2.contentpacks.NativeEntityConverter;
import org.graylog2.contentpacks.model.entities.EntityDescriptor;
import org.graylog2.contentpacks.model.entities.references.ValueReference;

@AutoValue
@JsonDeserialize(builder = ActionEntity.Builder.class)
public abstract class ActionEntity implements NativeEntityConverter<ActionDto> {
    @JsonProperty("title")
    public abstract ValueReference title();

    @JsonProperty("config")
    public abstract ActionConfigEntity config();

    public static Builder builder() {
        return Builder.create();
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        @JsonProperty("title")
        public abstract Builder title(ValueReference title);

        @JsonProperty("config")
        public abstract Builder config(ActionConfigEntity config);

        @JsonCreator
        public static Builder create() {
            return new AutoValue_ActionEntity.Builder();
        }

        public abstract ActionEntity build();
    }

    /**
     * Resolves the title against the pack parameters as a string and converts the config with the
     * same parameters and already-created entities. The config result is cast to ActionConfig, so
     * a config entity that yields any other type fails with a ClassCastException.
     */
    @Override
    public ActionDto toNativeEntity(Map<String, ValueReference> parameters, Map<EntityDescriptor, Object> nativeEntities) {
        return ActionDto.builder()
                .title(title().asString(parameters))
                .config((ActionConfig) config().toNativeEntity(parameters, nativeEntities))
                .build();
    }
}
