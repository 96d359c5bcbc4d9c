/*
 * Holds the token endpoint's response, with each field bound to its JSON key by the Gson
 * SerializedName annotations, and it is also built by hand from a stored MBAuthItem. Any field the
 * response leaves out stays null, or 0 for expires_in, and saveCredentials skips null fields when
 * persisting.
 */
package com.aldavia.Authentication;

import com.google.gson.annotations.SerializedName;

public class AuthenticationEntity {

    @SerializedName("access_token")
    private String access_token;

    @SerializedName("token_type")
    private String token_type;

    /**
     * A lifetime in seconds relative to now, not a deadline: saveCredentials adds it to the
     * current epoch second, and the repository builds it as the stored deadline minus now. For
     * example, a deadline of 5000 read at second 4000 gives 1000.
     */
    @SerializedName("expires_in")
    private long expires_in;

    @SerializedName("scope")
    private String scope;

    @SerializedName("instance")
    private String instance;

    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("context")
    private String context;

    /**
     * Gson uses this no-argument constructor when it deserializes a response, then fills the
     * fields by reflection.
     */
    public AuthenticationEntity() {
    }

    public AuthenticationEntity(String access_token, String token_type, long expires_in, String scope, String instance,
                                String refresh_token, String context) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        this.scope = scope;
        this.instance = instance;
        this.refresh_token = refresh_token;
        this.context = context;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getContext() {
        return context;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getInstance() {
        return instance;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
