/*
 * Supplies the two pages of the advertisement pager: position 0 is the full list and any other
 * position the saved list, each created fresh when getItem is asked, with titles read from string
 * resources through the stored context.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendatia.mobile.android.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Advertisement fragments adapter
 */

public final class AdvertisementPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve page titles.
     */
    private final Context context;

    /**
     * Fixed at two; getItem and getPageTitle both treat every non-zero position as the second
     * page.
     */
    public int getCount() {
        return 2;
    }

    /**
     * FragmentPagerAdapter asks for a page only when its manager holds no fragment for that
     * position yet, so pages are not rebuilt on every swipe.
     */
    public Fragment getItem(int position) {
        return (Fragment)(position == 0 ? (Fragment)(new AdvertisementAllFragment()):
                        (Fragment)(new AdvertisementSavedFragment()));
    }

    public CharSequence getPageTitle(int position) {
        int res = position == 0 ? R.string.screen_advertisement_advertisement_pages_all:
            R.string.screen_advertisement_advertisement_pages_favorites;
        String string = this.context.getString(res);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(res)");

        return (CharSequence)string;
    }

    public AdvertisementPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.context = context;
    }
}
