/*
 * Holds one optional Boolean flag, thirdPartyAdmin, in a bean that Jackson maps to and from JSON
 * and that Java serialization can also write. Because the field is a boxed Boolean it has three
 * states: true, false, and null for unset. equals, hashCode and toString keep null distinct from
 * false.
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
 * The third-party admin setting
 */
@ApiModel(description = "The third-party admin setting")
@JsonPropertyOrder({
  ThirdPartyAdminSetting.JSON_PROPERTY_THIRD_PARTY_ADMIN
})

public class ThirdPartyAdminSetting implements Serializable { 
  private static final long serialVersionUID = 1L;
  public static final String JSON_PROPERTY_THIRD_PARTY_ADMIN = "thirdPartyAdmin";
  // Boxed so that an absent value can be told apart from false; unboxing a null here into a
  // primitive boolean would throw NullPointerException.
  private Boolean thirdPartyAdmin;


  public ThirdPartyAdminSetting thirdPartyAdmin(Boolean thirdPartyAdmin) {
    
    this.thirdPartyAdmin = thirdPartyAdmin;
    return this;
  }

   /**
   * Indicates if third-party admin is enabled
   * @return thirdPartyAdmin
  **/
  @Nullable
  @ApiModelProperty(example = "false", value = "Indicates if third-party admin is enabled")
  @JsonProperty(JSON_PROPERTY_THIRD_PARTY_ADMIN)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public Boolean getThirdPartyAdmin() {
    return thirdPartyAdmin;
  }


  // Jackson calls this while reading; a JSON null stores null, not false.
  @JsonProperty(JSON_PROPERTY_THIRD_PARTY_ADMIN)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setThirdPartyAdmin(Boolean thirdPartyAdmin) {
    this.thirdPartyAdmin = thirdPartyAdmin;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThirdPartyAdminSetting thirdPartyAdminSetting = (ThirdPartyAdminSetting) o;
    return Objects.equals(this.thirdPartyAdmin, thirdPartyAdminSetting.thirdPartyAdmin);
  }

  @Override
  public int hashCode() {
    // Hashes the boxed value, so the three states hash differently in line with equals, e.g. null
    // gives 31, true gives 1262 and false gives 1268.
    return Objects.hash(thirdPartyAdmin);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ThirdPartyAdminSetting {\n");
    
    // toIndentedString turns a null flag into the text null, so an unset flag prints as
    // thirdPartyAdmin: null.
    sb.append("    thirdPartyAdmin: ").append(toIndentedString(thirdPartyAdmin)).append("\n");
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
