/*
 * Hosts the advertisement tabs: it inflates a layout holding a pager and a tab strip, fills the
 * pager from AdvertisementPagerAdapter through the child fragment manager, and links the tabs to
 * the pager so their titles come from the adapter. Once the activity exists, it sets the toolbar
 * to the menu button and shows the pages title through the screen listener.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.PromotionService;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.binding.AdvertisementPagesBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment for advertisement screen.
 */

public final class AdvertisementPagesFragment extends ScreenFragment<PromotionService> {

    /**
     * Only ever cleared here; clearCachedViews skips a null map.
     */
    private HashMap cachedViews;

    public void clearCachedViews() {

        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * Toolbar style and title are set through the screen listener each time the activity is
     * created, with the style set before the title is shown.
     */
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        ToolbarButtonMode mode = ToolbarButtonMode.MENU;
        this.listener.setToolbarStyle(mode);
        PromotionService service = this.listener;
        String title = this.getString(R.string.screen_advertisement_advertisement_pages_title);
        service.showNotice(title);
    }

    public void onCreate(Bundle savedInstanceState) {

        super.initialize(savedInstanceState, "ADVERTISEMENT_PAGES");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        AdvertisementPagesBinding binding = AdvertisementPagesBinding.inflate(inflater);
        ViewPager pager = binding.pager;
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");

        Context context = (Context)activity;
        // The child manager ties the page fragments to this fragment, so they are kept and removed
        // along with it rather than with the activity.
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");

        FragmentManager fragmentManager = childFragmentManager;
        PagerAdapter adapter = (PagerAdapter)(new AdvertisementPagerAdapter(context, fragmentManager));
        pager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page and reads each tab's text from
        // getPageTitle.
        binding.tabs.setupWithViewPager(binding.pager);
        // Runs pending bindings now so the returned root is fully bound before it is attached.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    public void onDestroyView() {

        super.onDestroyView();
        // Clears the view cache together with the view.
        this.clearCachedViews();
    }
}
