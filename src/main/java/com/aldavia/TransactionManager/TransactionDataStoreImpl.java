/*
 * Fetches the customer's transactions after obtaining an access token. geAllTransactions first
 * builds an authentication Observable from the stored access token and the refresh token held in
 * the decrypted MB context. In flatMap it then builds a TransactionAPIService signed with the
 * resulting token and calls it with the status and limit given to the constructor. Errors anywhere
 * in the chain, including ones thrown while reading stored data, become a single JsonObject with
 * an "error" property instead of an onError signal, so subscribers must check for that key.
 */
package com.aldavia.TransactionManager;

import android.os.Build;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;
import com.aldavia.Authentication.AuthenticationEntity;
import com.aldavia.Authentication.AuthenticationRepositoryImpl;
import com.aldavia.Authentication.GetAccessToken;
import com.aldavia.Authentication.MBAuthItem;
import com.aldavia.MB_Context;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.network.RestAPI;
import com.aldavia.network.interceptors.MBSigningInterceptor;
import com.aldavia.util.AES256Cipher;
import com.aldavia.util.EncryptionUtils;

import org.json.JSONObject;

import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;

public class TransactionDataStoreImpl implements TransactionDataStore {
    /**
     * Replaced only when an entity carries a token; otherwise whatever an earlier call left, or
     * null, is passed to RestAPI.
     */
    private MBSigningInterceptor mbSigningInterceptor;
    private TransactionAPIService transactionApiService;
    private final String status;
    private final int limit;
    public TransactionDataStoreImpl(String status, int limit) {
        this.status = status;
        this.limit = limit;
    }

    /**
     * Rebuilds the Retrofit service on each call so it uses the latest interceptor.
     */
    private void createAuthApi(AuthenticationEntity authenticationEntity) {

        if (authenticationEntity != null && authenticationEntity.getAccess_token() != null) {
            mbSigningInterceptor = new MBSigningInterceptor(authenticationEntity.getAccess_token());
        }
        Retrofit retrofit = RestAPI.getRetrofitAdapter(mbSigningInterceptor);

        transactionApiService = retrofit.create(TransactionAPIService.class);
    }

    @Nullable
    private Observable<AuthenticationEntity> getAuthenticationEntity() {
        try {
            JSONObject accessTokenJsonObj = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);
            // A missing key, or a null stored object, throws here; the catch below turns that into
            // Observable.error.
            int expiry = accessTokenJsonObj.getInt("expiry");
            String access_token = accessTokenJsonObj.getString("access_token");

            String mb_refresh_token = null;

            String mb_context_identifier = MB_Context.getMBContextIdentifier();
            // On API 23 and above this identifier ends the chain with an error carrying the same
            // text, which geAllTransactions turns into an "error" property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mb_context_identifier.equals("WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED"))
                    return Observable.error(new Throwable("WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED"));
            }

            String data = "";
            if (mb_context_identifier != null && !mb_context_identifier.equals("")) {
                // decrypt MB context
                data = AES256Cipher.decrypt(EncryptionUtils.getMBKeyHash(), mb_context_identifier);
            }

            JSONObject mbContextObj = new JSONObject(data);
            // The refresh token is optional; without it MBAuthItem receives null.
            if (mbContextObj.has("mb_refresh_token"))
                mb_refresh_token = mbContextObj.getString("mb_refresh_token");

            MBAuthItem mbAuthItem = new MBAuthItem(MBLibrary.pClientCredentials.getClientKey(), MBLibrary.pClientCredentials.getClientSecret()
                    , mb_refresh_token, access_token, expiry);
            // Token retrieval is delegated to GetAccessToken with the shared
            // AuthenticationRepositoryImpl instance.
            return new GetAccessToken(mbAuthItem, AuthenticationRepositoryImpl.getInstance()).execute();
        } catch (Exception e) {
            return Observable.error(e);
        }
    }


    @Override
    public Observable<JsonObject> geAllTransactions() {

        // The API call is made only after an authentication entity is emitted; an exception while
        // building the service is returned as Observable.error.
        return getAuthenticationEntity().flatMap(
                new Func1<AuthenticationEntity, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(AuthenticationEntity authenticationEntity) {
                        try {
                            createAuthApi(authenticationEntity);

                            return transactionApiService.getAllTransactions(status, limit);
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                    }
                }).onErrorReturn(
                new Func1<Throwable, JsonObject>() {
                    @Override
                    public JsonObject call(Throwable throwable) {
                        // Example: a stored token without "expiry" makes getInt throw, and the
                        // subscriber receives {"error": <that exception's message>}, after which
                        // the stream completes normally.
                        JsonObject jsonResult = new JsonObject();
                        jsonResult.addProperty("error", throwable.getMessage());
                        ThrowableExtension.printStackTrace(throwable);
                        return jsonResult;
                    }
                }
        );
    }
}
