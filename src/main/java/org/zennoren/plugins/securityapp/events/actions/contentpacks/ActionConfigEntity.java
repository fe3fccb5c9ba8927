/*
 * Content-pack action configs are read polymorphically. Jackson reads the existing "type" property
 * and picks the subtype registered under that name. It keeps "type" visible, so the chosen
 * subtype's own type() is filled from the same value.
 */
package org.zennoren.plugins.securityapp.events.actions.contentpacks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.zennoren.events.procedures.ActionConfig;
import org.zennoren.events.procedures.ExecuteNotificationConfig;
import org.zennoren.events.procedures.GoToDashboardConfig;
import org.graylog2.contentpacks.NativeEntityConverter;

/**
 * Content-pack form of an action config, read as the kind its "type" names.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // The names come from the native configs' TYPE_NAME constants, so an entity's "type"
        // matches the native config it converts to. By default, Jackson fails on a name that is
        // not listed here.
        @JsonSubTypes.Type(value = ExecuteNotificationConfigEntity.class, name = ExecuteNotificationConfig.TYPE_NAME),
        @JsonSubTypes.Type(value = GoToDashboardConfigEntity.class, name = GoToDashboardConfig.TYPE_NAME)})
public interface ActionConfigEntity extends NativeEntityConverter<ActionConfig> {
    @JsonProperty("type")
    String type();
}
