package com.aldavia.Authentication;

import rx.Observable;

/**
 * interface for the authentication repository
 * to get the access token either from the network or from the given auth item
 */
public interface AuthenticationRepository {
    /**
     * get the access token
     * @param authItem the auth item containing client id, secret, refresh token,
     *                 access token and expires in
     * @return the auth tokens entity
     */
    Observable<AuthenticationEntity> getAccessToken(MBAuthItem authItem);
}
