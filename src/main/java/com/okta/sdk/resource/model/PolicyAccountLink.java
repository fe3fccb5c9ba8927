/*
 * Holds the two optional parts of an account-linking rule, an action and a filter, in a bean that
 * Jackson maps to and from JSON and that Java serialization can also write. Values enter through
 * the fluent methods, which set a field and return the same instance for chaining, or through the
 * plain setters that Jackson calls when reading. Jackson writes the values out through the
 * getters. equals, hashCode and toString all read both fields, so a new field must be added to all
 * three to keep them consistent.
 */
package com.okta.sdk.resource.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Specifies the behavior for linking an IdP User to an existing Okta User
 */
@ApiModel(description = "Specifies the behavior for linking an IdP User to an existing Okta User")
@JsonPropertyOrder({
  // Fixes the JSON output order, so action is written before filter whatever the order of the
  // methods in the class.
  PolicyAccountLink.JSON_PROPERTY_ACTION,
  PolicyAccountLink.JSON_PROPERTY_FILTER
})

public class PolicyAccountLink implements Serializable { 
  // Fixed stream version id; changing it makes objects serialized under the old id fail to
  // deserialize.
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_ACTION = "action";
  private PolicyAccountLinkAction action;

  public static final String JSON_PROPERTY_FILTER = "filter";
  private PolicyAccountLinkFilter filter;


  // Sets action and returns this so calls chain, e.g. new PolicyAccountLink().action(a).filter(f);
  // a null argument is stored as is.
  public PolicyAccountLink action(PolicyAccountLinkAction action) {
    
    this.action = action;
    return this;
  }

   /**
   * Get action
   * @return action
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_ACTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PolicyAccountLinkAction getAction() {
    return action;
  }


  @JsonProperty(JSON_PROPERTY_ACTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setAction(PolicyAccountLinkAction action) {
    this.action = action;
  }


  public PolicyAccountLink filter(PolicyAccountLinkFilter filter) {
    
    this.filter = filter;
    return this;
  }

   /**
   * Get filter
   * @return filter
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_FILTER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PolicyAccountLinkFilter getFilter() {
    return filter;
  }


  @JsonProperty(JSON_PROPERTY_FILTER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setFilter(PolicyAccountLinkFilter filter) {
    this.filter = filter;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass() rather than instanceof means an instance of a subclass is never equal to
    // this one, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PolicyAccountLink policyAccountLink = (PolicyAccountLink) o;
    return Objects.equals(this.action, policyAccountLink.action) &&
        Objects.equals(this.filter, policyAccountLink.filter);
  }

  @Override
  public int hashCode() {
    return Objects.hash(action, filter);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PolicyAccountLink {\n");
    
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("    filter: ").append(toIndentedString(filter)).append("\n");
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
