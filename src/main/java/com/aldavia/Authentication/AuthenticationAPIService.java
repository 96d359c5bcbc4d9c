/*
 * Retrofit declaration of the token endpoint: it posts a BodyEntity and emits the parsed
 * AuthenticationEntity.
 */
package com.aldavia.Authentication;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthenticationAPIService {
    @POST("oauth2/access_token")
    Observable<AuthenticationEntity> getAccessToken(@Body BodyEntity bodyEntity);
}
