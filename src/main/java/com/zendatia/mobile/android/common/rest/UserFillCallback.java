/*
 * Wraps one User as a Consumer, so each User value it accepts is merged into that same held
 * instance through fill.
 */
package com.zendatia.mobile.android.common.rest;

import com.zendatia.mobile.android.common.rest.model.User;

import io.reactivex.functions.Consumer;

final class UserFillCallback implements Consumer {
    private final User user;

    private UserFillCallback(User user) {
        this.user = user;
    }

    static Consumer forUser(User result) {
        return new UserFillCallback(result);
    }

    @Override
    public void accept(Object o) {
        // The held user is updated in place; a non-User argument throws ClassCastException from
        // the cast.
        user.fill((User) o);
    }
}
