/*
 * Requests an OAuth token and persists the result. The constructor builds a Retrofit client whose
 * signing interceptor is keyed by the refresh token when one exists, else by client key and
 * secret. getAccessToken posts the matching grant body, shares one cached response stream, and
 * stores the result through saveCredentials.
 */
package com.aldavia.Authentication;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.MB_Context;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.network.RestAPI;
import com.aldavia.network.interceptors.MBSigningInterceptor;
import com.aldavia.util.AES256Cipher;
import com.aldavia.util.EncryptionUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RequestAccessTokenService implements AuthenticationDataStore {

    /**
     * JSON keys: the first two go into the encrypted context payload, the last two into the stored
     * access-token object.
     */
    private static final String REFRESH_TOKEN_KEY = "mb_refresh_token";
    private static final String CONTEXT_KEY = "mb_context";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String EXPIRY_KEY = "expiry";

    private AuthenticationAPIService authenticationAPIService;
    /**
     * Memoized in-flight request; it is non-null only until the internal subscriber receives its
     * item.
     */
    private Observable<AuthenticationEntity> observable;
    private MBAuthItem authItem;
    private MBSigningInterceptor mbSigningInterceptor;

    public RequestAccessTokenService(MBAuthItem authItem) {
        this.authItem = authItem;
        createAuthApi();
    }

    private void createAuthApi() {
        if (authItem != null && authItem.getRefreshToken() != null) {
            mbSigningInterceptor = new MBSigningInterceptor(authItem.getRefreshToken());
        } else {
            mbSigningInterceptor = new MBSigningInterceptor(authItem.getClientKey(),
                    authItem.getSecretKey());
        }

        authenticationAPIService = RestAPI.getRetrofitAdapter(mbSigningInterceptor)
                .create(AuthenticationAPIService.class);
    }

    /**
     * The grant type must agree with the interceptor chosen in createAuthApi, since both branch on
     * the same refresh-token null test.
     */
    private BodyEntity createRightBody() {
        BodyEntity bodyEntity = new BodyEntity();
        if (authItem.getRefreshToken() == null) {
            bodyEntity.setGrant_type("client_credentials");
            bodyEntity.setScope("customer assets:read");
            bodyEntity.setContext("customer_device");
        } else {
            bodyEntity.setGrant_type("refresh_token");
            bodyEntity.setRefresh_token(authItem.getRefreshToken());
        }
        return bodyEntity;
    }

    /**
     * Splits the response between two stores: the access token and its deadline are merged into
     * the stored JSON object, while the refresh token and context go into an encrypted context
     * identifier. Exceptions are printed and swallowed, so a persistence failure never reaches the
     * token stream.
     */
    private void saveCredentials(AuthenticationEntity authenticationEntity) {
        try{
            JSONObject access_token;
            // Existing keys are kept, so a response without an access token leaves the previous
            // one in place.
            access_token= lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);

             if(access_token==null){
                 access_token=new JSONObject();
             }

            if (access_token!=null) {

                if (authenticationEntity.getAccess_token() != null) {
                    access_token.put(ACCESS_TOKEN_KEY, authenticationEntity.getAccess_token());
                }
                if (authenticationEntity.getExpires_in() != -1) {
                    // Converts the relative lifetime to an absolute deadline: expires_in 3600
                    // received at second 1000 stores 4600.
                    access_token.put(EXPIRY_KEY, System.currentTimeMillis() / 1000 + authenticationEntity.getExpires_in());
                }

                lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(),StoreDataType._access_token, access_token);


                // Built fresh each time, so a refresh token or context missing from the response
                // is dropped rather than carried over.
                JSONObject refreshTokenAndContextObject = new JSONObject();
                if (authenticationEntity.getRefresh_token() != null) {
                    refreshTokenAndContextObject.put(REFRESH_TOKEN_KEY, authenticationEntity.getRefresh_token());
                }
                if (authenticationEntity.getContext() != null) {
                    refreshTokenAndContextObject.put(CONTEXT_KEY, authenticationEntity.getContext());
                }

                String data = refreshTokenAndContextObject.toString();

                if (authenticationEntity.getInstance() != null) {
                    MBLibrary.pClientCredentials.setInstanceKey(authenticationEntity.getInstance());
                }

                // The JSON string is encrypted with AES256Cipher under the key hash before being
                // set as the context identifier.
                MB_Context.setMBContextIdentifier(AES256Cipher.encrypt(EncryptionUtils.getMBKeyHash(), data));
            }
        }
        catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * get the access token
     * @return the auth tokens entity
     */
    @Override
    public Observable<AuthenticationEntity> getAccessToken() {
        if (observable == null) {
            // cache() lets the internal subscription below and the caller's subscription share a
            // single HTTP request and its result.
            observable = authenticationAPIService.getAccessToken(createRightBody()).cache();
            // The error mapping applies only to the internal subscriber; the returned observable
            // still delivers the original error to callers.
            observable.onErrorReturn(new Func1<Throwable, AuthenticationEntity>() {
                @Override public AuthenticationEntity call(Throwable error) {
                    ThrowableExtension.printStackTrace(error);
                    return null;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<AuthenticationEntity>() {
                @Override
                public void call(AuthenticationEntity authenticationEntity) {
                    // Clears the memo so the next call sends a new request instead of replaying
                    // this cached result.
                    observable = null;
                    saveCredentials(authenticationEntity);
                }
            });
        }
        return observable;
    }
}
