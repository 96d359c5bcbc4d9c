/*
 * Source of an access-token stream that takes no arguments; RequestAccessTokenService implements
 * it.
 */
package com.aldavia.Authentication;

import rx.Observable;

public interface AuthenticationDataStore {

        Observable<AuthenticationEntity> getAccessToken();

}
