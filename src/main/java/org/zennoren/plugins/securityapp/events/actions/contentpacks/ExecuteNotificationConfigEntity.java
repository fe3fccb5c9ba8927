/*
 * One kind of content-pack action config. It holds the notification id as a ValueReference and, on
 * import, turns it into text with the pack's parameters to build the native
 * ExecuteNotificationConfig. Jackson reaches this class through ActionConfigEntity's "type" lookup
 * and then reads it through the AutoValue builder.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import java.util.Map;

import org.zennoren.events.procedures.ActionConfig;
import org.zennoren.events.procedures.ExecuteNotificationConfig;
import org.graylog2.contentpacks.model.entities.EntityDescriptor;
import org.graylog2.contentpacks.model.entities.references.ValueReference;

@AutoValue
@JsonDeserialize(builder = ExecuteNotificationConfigEntity.Builder.class)
public abstract class ExecuteNotificationConfigEntity implements ActionConfigEntity {
    /**
     * For the subtype lookup to route JSON here, this must equal
     * ExecuteNotificationConfig.TYPE_NAME. The builder accepts any non-null string.
     */
    @JsonProperty("type")
    @Override
    public abstract String type();

    /**
     * Required. build() throws IllegalStateException when notification_id was never set.
     */
    @JsonProperty("notification_id")
    public abstract ValueReference notificationId();

    public static Builder builder() {
        return Builder.create();
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        @JsonProperty("type")
        public abstract Builder type(String type);

        @JsonProperty("notification_id")
        public abstract Builder notificationId(ValueReference notificationId);

        @JsonCreator
        public static Builder create() {
            return new AutoValue_ExecuteNotificationConfigEntity.Builder();
        }

        public abstract ExecuteNotificationConfigEntity build();
    }

    /**
     * Only the notification id is carried over, turned into a string by asString with the pack's
     * parameters. nativeEntities is not read.
     */
    @Override
    public ActionConfig toNativeEntity(Map<String, ValueReference> parameters, Map<EntityDescriptor, Object> nativeEntities) {
        return new ExecuteNotificationConfig(notificationId().asString(parameters));
    }
}
