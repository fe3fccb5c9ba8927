/*
 * Groups the self, user and verify link objects of a factor activation response in a bean that
 * Jackson maps to and from JSON and that Java serialization can also write. Jackson fills the
 * fields through the setters while reading and reads them through the getters while writing, in
 * self, user, verify order. Code that builds an instance can chain the fluent methods instead. Any
 * link may be null, and equality, hashing and the printed form all cover the three fields, so
 * adding a link means updating each of them.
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

@JsonPropertyOrder({
  UserFactorActivateResponseLinks.JSON_PROPERTY_SELF,
  UserFactorActivateResponseLinks.JSON_PROPERTY_USER,
  UserFactorActivateResponseLinks.JSON_PROPERTY_VERIFY
})

@JsonTypeName("UserFactorActivateResponse__links")
public class UserFactorActivateResponseLinks implements Serializable { 
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_SELF = "self";
  private HrefObjectSelfLink self;

  public static final String JSON_PROPERTY_USER = "user";
  private LinksUserUser user;

  public static final String JSON_PROPERTY_VERIFY = "verify";
  private LinksVerifyVerify verify;


  // Each of the three fluent methods sets one field and returns this, e.g. new
  // UserFactorActivateResponseLinks().self(s).verify(v) leaves user null.
  public UserFactorActivateResponseLinks self(HrefObjectSelfLink self) {
    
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


  @JsonProperty(JSON_PROPERTY_SELF)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSelf(HrefObjectSelfLink self) {
    this.self = self;
  }


  public UserFactorActivateResponseLinks user(LinksUserUser user) {
    
    this.user = user;
    return this;
  }

   /**
   * Get user
   * @return user
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_USER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public LinksUserUser getUser() {
    return user;
  }


  @JsonProperty(JSON_PROPERTY_USER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setUser(LinksUserUser user) {
    this.user = user;
  }


  public UserFactorActivateResponseLinks verify(LinksVerifyVerify verify) {
    
    this.verify = verify;
    return this;
  }

   /**
   * Get verify
   * @return verify
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_VERIFY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public LinksVerifyVerify getVerify() {
    return verify;
  }


  @JsonProperty(JSON_PROPERTY_VERIFY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVerify(LinksVerifyVerify verify) {
    this.verify = verify;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserFactorActivateResponseLinks userFactorActivateResponseLinks = (UserFactorActivateResponseLinks) o;
    // Compares self, then user, then verify, stopping at the first pair that differs; nulls on
    // both sides count as equal.
    return Objects.equals(this.self, userFactorActivateResponseLinks.self) &&
        Objects.equals(this.user, userFactorActivateResponseLinks.user) &&
        Objects.equals(this.verify, userFactorActivateResponseLinks.verify);
  }

  @Override
  public int hashCode() {
    return Objects.hash(self, user, verify);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a block such as "class UserFactorActivateResponseLinks {\n    self: ...\n}" with one
    // labeled line per field; toIndentedString indents nested values.
    sb.append("class UserFactorActivateResponseLinks {\n");
    
    sb.append("    self: ").append(toIndentedString(self)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    sb.append("    verify: ").append(toIndentedString(verify)).append("\n");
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
    // replace acts on every newline, not just the first, so all lines after the first of a nested
    // value shift right by four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
