/*
 * Hosts the payment history screen as two swipeable tabs, a "zapp cash" page and a subscription
 * page, each backed by its own child fragment. onCreate registers the screen under the name
 * "PAYMENT_HISTORY", onCreateView builds the pager and links the tab strip to it, and
 * onActivityCreated sets the screen notice text and a back-button toolbar through the base class
 * listener. onDestroyView clears the view cache by way of trackScreen.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.binding.PaymentPagerBinding;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentHistoryFragment extends ScreenFragment<LocationView> {
    /**
     * Nothing in this class assigns the cache, so it stays null unless set elsewhere, and
     * trackScreen then does nothing.
     */
    private HashMap viewCache;

    public void trackScreen() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, because it reads a string resource and goes through the
        // host listener.
        listener.showNotice(getString(R.string.screen_rental_payment_history_title));
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the screen under the key "PAYMENT_HISTORY" with the base class.
        super.initialize(savedInstanceState, "PAYMENT_HISTORY");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final PaymentPagerBinding binding = PaymentPagerBinding.inflate(inflater);

        ViewPager viewPager = binding.viewPager;
        FragmentActivity activity = getActivity();
        // The pager adapter needs a Context for its tab titles. A fragment that is not attached to
        // an activity fails here with a NullPointerException instead of building a view.
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context context = ((Context) activity);
        // Uses the child manager so the page fragments belong to this fragment and not to the
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        viewPager.setAdapter(((PagerAdapter) new PaymentHistoryPagerAdapter(context, fragmentManager)));
        // Creates the tabs from the adapter's page titles and keeps the tab selection and the
        // pager page in step.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.executePendingBindings();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trackScreen();
    }

    public static final class PaymentHistoryPagerAdapter extends FragmentPagerAdapter {
        private final Context context;

        public PaymentHistoryPagerAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count is fixed at two, so getItem and getPageTitle only treat position 0 as
            // special and send every other position to the subscription page.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page fragment each time the adapter is asked; FragmentPagerAdapter
            // calls this only when no fragment exists yet for the page.
            return position == 0 ? new PaymentHistoryZappCashFragment() : ((Fragment) new PaymentHistorySubscriptionFragment());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if (position == 0) {
                title = context.getString(R.string.screen_rental_payment_history_zapp_cash);
                Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.stri\u2026ayment_history_zapp_cash)");
            } else {
                title = context.getString(R.string.screen_rental_payment_history_subscription);
                Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.stri\u2026ent_history_subscription)");
            }

            return (CharSequence) title;
        }
    }
}
