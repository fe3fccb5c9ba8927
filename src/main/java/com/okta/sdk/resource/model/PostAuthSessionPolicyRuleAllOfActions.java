/*
 * Wraps a single postAuthSession value for the actions part of a post-auth session policy rule.
 * Jackson maps it to and from JSON, and it can also be written with Java serialization. The value
 * is set by a chaining method or a setter and read by a getter. equals, hashCode and toString
 * depend only on this one field, so two instances whose postAuthSession is null compare equal.
 */
package com.okta.sdk.resource.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The action to take in response to a failure of the reevaluated global session policy or authentication polices.
 */
@ApiModel(description = "The action to take in response to a failure of the reevaluated global session policy or authentication polices.")
@JsonPropertyOrder({
  PostAuthSessionPolicyRuleAllOfActions.JSON_PROPERTY_POST_AUTH_SESSION
})

@JsonTypeName("PostAuthSessionPolicyRule_allOf_actions")
public class PostAuthSessionPolicyRuleAllOfActions implements Serializable { 
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_POST_AUTH_SESSION = "postAuthSession";
  private PostAuthSessionPolicyRuleAllOfActionsPostAuthSession postAuthSession;


  // Stores the reference and returns this for chaining; no copy is made, so the caller's object is
  // shared with this instance.
  public PostAuthSessionPolicyRuleAllOfActions postAuthSession(PostAuthSessionPolicyRuleAllOfActionsPostAuthSession postAuthSession) {
    
    this.postAuthSession = postAuthSession;
    return this;
  }

   /**
   * Get postAuthSession
   * @return postAuthSession
  **/
  @Nullable
  @ApiModelProperty(value = "")
  @JsonProperty(JSON_PROPERTY_POST_AUTH_SESSION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PostAuthSessionPolicyRuleAllOfActionsPostAuthSession getPostAuthSession() {
    return postAuthSession;
  }


  @JsonProperty(JSON_PROPERTY_POST_AUTH_SESSION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setPostAuthSession(PostAuthSessionPolicyRuleAllOfActionsPostAuthSession postAuthSession) {
    this.postAuthSession = postAuthSession;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Null, or any other class including a subclass, is unequal; the cast below relies on this
    // check.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PostAuthSessionPolicyRuleAllOfActions postAuthSessionPolicyRuleAllOfActions = (PostAuthSessionPolicyRuleAllOfActions) o;
    return Objects.equals(this.postAuthSession, postAuthSessionPolicyRuleAllOfActions.postAuthSession);
  }

  @Override
  public int hashCode() {
    return Objects.hash(postAuthSession);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostAuthSessionPolicyRuleAllOfActions {\n");
    
    // A null value prints as the word null instead of throwing, because toIndentedString handles
    // null.
    sb.append("    postAuthSession: ").append(toIndentedString(postAuthSession)).append("\n");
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
