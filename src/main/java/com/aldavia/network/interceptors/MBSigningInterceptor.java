/*
 * Adds an Authorization header and a JSON Content-Type header to every OkHttp request that passes
 * through the chain. The credential is built per request from either a bearer token or a client
 * key and secret pair, depending on which constructor was used.
 */
package com.aldavia.network.interceptors;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MBSigningInterceptor implements Interceptor {

    private static final String AUTHORIZATION_KEY = "Authorization";
    private static final String CONTENT_TYPE_KEY = "Content-Type";
    private static final String BEARER_KEY = "Bearer ";
    private static final String BASIC_KEY = "Basic ";

    private String token;
    private String clientKey;
    private String secretKey;

    public MBSigningInterceptor(String token) {
        this.token = token;
    }

    public MBSigningInterceptor(String clientKey, String secretKey) {
        this.clientKey = clientKey;
        this.secretKey = secretKey;
    }

    /**
     * A token takes priority over keys, and with neither the header value is empty. Base64.DEFAULT
     * inserts line breaks, which are stripped so the header stays on one line; "a:b" gives "Basic
     * YTpi".
     */
    private String getAuthorization(){
        if( token != null ){
            return BEARER_KEY + token;
        }else if(clientKey != null && secretKey != null){
            String originAuth = String.format("%s:%s", clientKey ,secretKey);
            String encodeAuth = Base64.encodeToString(originAuth.getBytes(), Base64.DEFAULT);

            return BASIC_KEY + encodeAuth.replace("\n","");
        }else{
            return "";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        // addHeader appends rather than replaces, so headers already on the request are kept
        // alongside these.
        Request signedRequest = originalRequest.newBuilder()
                .addHeader(AUTHORIZATION_KEY, getAuthorization())
                .addHeader(CONTENT_TYPE_KEY,"application/json")
                .build();

        return chain.proceed(signedRequest);
    }
}
