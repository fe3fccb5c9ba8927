/*
 * Request body carrying one string, resourceOrnOrUrl, which Jackson writes as a single JSON
 * property and reads back through the setter. The getter is marked non-null and required. Both
 * accessors use ALWAYS inclusion, so the key is written even when the field holds null, giving
 * {"resourceOrnOrUrl":null} for an unset instance.
 */
package com.okta.sdk.resource.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nonnull;

@JsonPropertyOrder({
  ResourceSetResourcePostRequest.JSON_PROPERTY_RESOURCE_ORN_OR_URL
})

public class ResourceSetResourcePostRequest implements Serializable { 
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_RESOURCE_ORN_OR_URL = "resourceOrnOrUrl";
  private String resourceOrnOrUrl;


  // Stores the string as given, with no format or null check, and returns this for chaining.
  public ResourceSetResourcePostRequest resourceOrnOrUrl(String resourceOrnOrUrl) {
    
    this.resourceOrnOrUrl = resourceOrnOrUrl;
    return this;
  }

   /**
   * Resource in ORN or REST API URL format
   * @return resourceOrnOrUrl
  **/
  @Nonnull
  @ApiModelProperty(required = true, value = "Resource in ORN or REST API URL format")
  @JsonProperty(JSON_PROPERTY_RESOURCE_ORN_OR_URL)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getResourceOrnOrUrl() {
    return resourceOrnOrUrl;
  }


  // ALWAYS overrides any mapper-wide setting that drops nulls, so this property always appears in
  // the output.
  @JsonProperty(JSON_PROPERTY_RESOURCE_ORN_OR_URL)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setResourceOrnOrUrl(String resourceOrnOrUrl) {
    this.resourceOrnOrUrl = resourceOrnOrUrl;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResourceSetResourcePostRequest resourceSetResourcePostRequest = (ResourceSetResourcePostRequest) o;
    // Objects.equals treats two null strings as equal and otherwise compares with String.equals,
    // which is case-sensitive.
    return Objects.equals(this.resourceOrnOrUrl, resourceSetResourcePostRequest.resourceOrnOrUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(resourceOrnOrUrl);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResourceSetResourcePostRequest {\n");
    
    // If the string value spans several lines, every line after the first is indented by four
    // spaces.
    sb.append("    resourceOrnOrUrl: ").append(toIndentedString(resourceOrnOrUrl)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
