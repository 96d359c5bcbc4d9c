/*
 * Form of the token request body. createRightBody fills grant_type, scope and context for a
 * client-credentials request, or grant_type and refresh_token for a refresh request. The fields
 * that grant does not use stay null. There are no SerializedName annotations, so the field names
 * themselves are the keys if the body is serialized by reflection.
 */
package com.aldavia.Authentication;

public class BodyEntity {

    private String grant_type;
    private String context;
    private String scope;
    private String refresh_token;

    public BodyEntity() {
    }

    public BodyEntity(String grant_type, String context, String scope, String refresh_token) {
        this.grant_type = grant_type;
        this.context = context;
        this.scope = scope;
        this.refresh_token = refresh_token;
    }

    public String getContext() {
        return context;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
