package org.zennoren.enterprise.integrations.symantecedr.external.model;

public class SymantecEDRProperty {
    //field of a token response that holds the token
    public static final String ACCESS_TOKEN = "access_token";
}
