/*
 * Carries the self, application and policy link objects of a policy mapping in a bean that Jackson
 * maps to and from JSON and that Java serialization can also write. Each link is set either
 * through a chaining method that returns this or through a setter used while reading JSON. Each is
 * read back through a getter, which Jackson uses when writing. Any link may be null, and equals
 * and hashCode compare all three with null-tolerant Objects calls. toString prints them in the
 * same self, application, policy order as the JSON.
 */
package com.okta.sdk.resource.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Serialization writes self, then application, then policy, in this order.
 */
@JsonPropertyOrder({
  PolicyMappingLinks.JSON_PROPERTY_SELF,
  PolicyMappingLinks.JSON_PROPERTY_APPLICATION,
  PolicyMappingLinks.JSON_PROPERTY_POLICY
})

@JsonTypeName("PolicyMapping__links")
public class PolicyMappingLinks implements Serializable { 
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_SELF = "self";
  private HrefObjectSelfLink self;

  public static final String JSON_PROPERTY_APPLICATION = "application";
  private PolicyMappingLinksAllOfApplication application;

  public static final String JSON_PROPERTY_POLICY = "policy";
  private PolicyMappingLinksAllOfPolicy policy;


  public PolicyMappingLinks self(HrefObjectSelfLink self) {
    
    this.self = self;
    return this;
  }

   /**
   * Get self
   * @return self
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_SELF)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public HrefObjectSelfLink getSelf() {
    return self;
  }


  // USE_DEFAULTS leaves the inclusion rule to the class or ObjectMapper setting, so whether a null
  // link appears in the output is decided there, not here.
  @JsonProperty(JSON_PROPERTY_SELF)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSelf(HrefObjectSelfLink self) {
    this.self = self;
  }


  public PolicyMappingLinks application(PolicyMappingLinksAllOfApplication application) {
    
    this.application = application;
    return this;
  }

   /**
   * Get application
   * @return application
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_APPLICATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PolicyMappingLinksAllOfApplication getApplication() {
    return application;
  }


  @JsonProperty(JSON_PROPERTY_APPLICATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setApplication(PolicyMappingLinksAllOfApplication application) {
    this.application = application;
  }


  public PolicyMappingLinks policy(PolicyMappingLinksAllOfPolicy policy) {
    
    this.policy = policy;
    return this;
  }

   /**
   * Get policy
   * @return policy
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_POLICY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PolicyMappingLinksAllOfPolicy getPolicy() {
    return policy;
  }


  @JsonProperty(JSON_PROPERTY_POLICY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setPolicy(PolicyMappingLinksAllOfPolicy policy) {
    this.policy = policy;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PolicyMappingLinks policyMappingLinks = (PolicyMappingLinks) o;
    return Objects.equals(this.self, policyMappingLinks.self) &&
        Objects.equals(this.application, policyMappingLinks.application) &&
        Objects.equals(this.policy, policyMappingLinks.policy);
  }

  @Override
  public int hashCode() {
    // Objects.hash combines the three fields in order, with a null field contributing 0, so any
    // two instances that are equal under equals hash the same.
    return Objects.hash(self, application, policy);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PolicyMappingLinks {\n");
    
    sb.append("    self: ").append(toIndentedString(self)).append("\n");
    sb.append("    application: ").append(toIndentedString(application)).append("\n");
    sb.append("    policy: ").append(toIndentedString(policy)).append("\n");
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
    // Indents every line after the first of a nested value's toString by four more spaces, e.g.
    // "class A {\n    x: 1\n}" becomes "class A {\n        x: 1\n    }", so the value nests under
    // its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
