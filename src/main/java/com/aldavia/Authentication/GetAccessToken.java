package com.aldavia.Authentication;

import rx.Observable;

/**
 * Use case bound to one auth item and repository at construction.
 */
public class GetAccessToken implements UseCase<AuthenticationEntity>{

    private final AuthenticationRepository authenticationRepository;
    private final MBAuthItem mbAuthItem;

    public GetAccessToken(MBAuthItem mbAuthItem, AuthenticationRepository authenticationRepository) {
        this.mbAuthItem = mbAuthItem;
        this.authenticationRepository = authenticationRepository;
    }

    @Override
    public Observable<AuthenticationEntity> execute() {
        return authenticationRepository.getAccessToken(mbAuthItem);
    }

}
