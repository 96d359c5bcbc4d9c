/*
 * Caller-supplied credentials and token state that drive token retrieval. A null refreshToken
 * selects the client-key/secret path in both the repository and RequestAccessTokenService.
 */
package com.aldavia.Authentication;

public class MBAuthItem {

    private String clientKey;
    private String secretKey;
    private String refreshToken;
    private String accessToken;
    /**
     * Read by the repository as an absolute epoch-second deadline, not a duration: with expiresIn
     * 5000, a request at second 5000 or later fetches a new token, while one at second 4000 reuses
     * accessToken with 1000 seconds left.
     */
    private long expiresIn;

    public MBAuthItem() {
    }

    public MBAuthItem(String clientKey, String secretKey, String refreshToken, String accessToken, long expiresIn) {
        this.clientKey = clientKey;
        this.secretKey = secretKey;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientKey() {
        return clientKey;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
