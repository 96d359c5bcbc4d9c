package com.aldavia.Authentication;

import com.aldavia.library.MBLibrary;

import rx.Observable;

public class AuthenticationRepositoryImpl implements AuthenticationRepository{

    private static AuthenticationRepositoryImpl authenticationRepositoryImpl;

    /**
     * Created lazily on first call. It holds no state, so all callers share one instance.
     */
    public static AuthenticationRepositoryImpl getInstance() {
        if (authenticationRepositoryImpl == null) {
            authenticationRepositoryImpl = new AuthenticationRepositoryImpl();
        }
        return authenticationRepositoryImpl;
    }

    /**
     * get the access token.
     * uses the token of the given auth item while it is valid, otherwise it requests a new one.
     * @param authItem the auth item containing client id, secret, refresh token,
     *                 access token and expires in
     * @return the auth tokens entity
     */
    @Override
    public Observable<AuthenticationEntity> getAccessToken(MBAuthItem authItem) {

        // if there is no refresh token, then get new access token using client id and secret
        if(authItem.getRefreshToken() == null){
            return new RequestAccessTokenService(authItem).getAccessToken();
        }
        else{
            // Current time in epoch seconds. Because it is compared with getExpiresIn, the auth
            // item must carry an absolute expiry in epoch seconds, not a duration. For example, a
            // stored expiry of now + 3600 lets the cached token be reused for an hour.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            // if there is refresh token but it has expired, then request new access token using the refresh token
            if(currentTime >= authItem.getExpiresIn()){
                return new RequestAccessTokenService(authItem).getAccessToken();
            }
            // if refresh token exists and is still valid, use it
            else{
                // No network call here. token_type, scope and context are null in the emitted
                // entity, and instance comes from the current client credentials.
                return Observable.just(new AuthenticationEntity(
                        authItem.getAccessToken(),
                        null,
                        authItem.getExpiresIn() - currentTime,
                        null,
                        MBLibrary.pClientCredentials.getInstanceKey(),
                        authItem.getRefreshToken(),
                        null));
            }
        }

    }
}
