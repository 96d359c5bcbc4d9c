/*
 * Shows the summary of a finished rent and decides where the user goes after confirming it. The
 * Rent arrives Parceler-wrapped in the arguments and is passed to a RentalSummaryPresenter.
 * onCreateView builds that presenter with storage, the rest client, a promotion selector, an
 * advertisement tracker and three callbacks into this fragment: one for the learn-more dialog, one
 * for confirming and one for opening pages. Confirming sends the tracker's actions, resets the
 * selector, and then either leaves by a back press or opens the rate-your-ride screen with the
 * rent id. Back presses are refused with a toast until that exit sets backBlocked.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.binding.FragmentRentalSummaryBinding;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.RentalSummaryPresenter;
import com.zendatia.mobile.android.main.model.RateYourRideBundle;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.rental.model.RentDetailsBundle;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.parceler.Parcels;

public final class RentalSummaryFragment extends ScreenFragment<MainView> {

    /**
     * Holder with no members beyond its constructors, created once through the public constructor
     * with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Starts false; only onConfirmScreen sets it, right before pressing back, and from then on
     * isBackHandled returns false.
     */
    private boolean backBlocked;

    /**
    * Main presenter. Interacts with view. Handles VM's state
    */
    private RentalSummaryPresenter viewModel;

    private HashMap findViewCache;

    /**
     * Static bridges that let the anonymous callbacks built in onCreateView reach the private
     * onLearnMore and onConfirmScreen, and dispatchEvent.
     */
    public static final void accessOnLearnMore(RentalSummaryFragment fragment) {
        fragment.onLearnMore();
    }

    public static final void accessOpenPage(RentalSummaryFragment fragment, TabArgs page) {
        fragment.dispatchEvent(page);
    }

    public static final void accessOnConfirmScreen(RentalSummaryFragment fragment, Rent rent) {
        fragment.onConfirmScreen(rent);
    }

    @Override
    public boolean isBackHandled() {
        // Until the flag is set, each back press shows the back-blocked toast and is reported as
        // handled.
        if(this.backBlocked) {
            return false;
        }
        String message = this.getString(R.string.common_action_back_blocked);
        this.showToast(message);
        return true;
    }

    public void clearFindViewCache() {
        // Clears only when the cache exists; onDestroyView calls it.
        if(this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY);
        MainView mainView = this.listener;
        String title = this.getString(R.string.screen_rental_summary_title);
        mainView.showNotice(title);
        Bundle arguments = this.getArguments();
        // Without arguments, the presenter is never given a rent.
        if(arguments != null) {
            Parcelable parcelable = arguments.getParcelable("RENTAL_SUMMARY_RENT_TAG");
            RentalSummaryPresenter presenter = this.viewModel;
            if(presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // Parcels.unwrap turns the stored Parcelable back into a Rent; the check that follows
            // throws if the result is null.
            Object unwrapped = Parcels.unwrap(parcelable);
            Intrinsics.checkExpressionValueIsNotNull(unwrapped, "Parcels.unwrap<Rent>(parcelable)");
            Rent rent = (Rent)unwrapped;
            presenter.onValue(rent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "RENTAL_SUMMARY");
        // The listener is marked not loading at creation; onStart later enables report issue only
        // when the listener is not loading.
        this.listener.setLoading(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both reads return the same viewModel. The menu is inflated only when the presenter says
        // the rent time is not zero and an inflater was given, so a zero-time rent offers no
        // details item.
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        RentalSummaryPresenter rentPresenter = this.viewModel;
        if(rentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        if(!presenter.isRentTimeZero(rentPresenter.getRent()) && inflater != null) {
            inflater.inflate(R.menu.menu_rental_summary, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        AppApplication application = AppApplication.getInstance();
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        this.setHasOptionsMenu(true);
        Context context = this.getContext();
        if(context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        StorageManager storage = this.storage;
        Intrinsics.checkExpressionValueIsNotNull(storage, "storage");
        RestClient restClient = this.restClient;
        Intrinsics.checkExpressionValueIsNotNull(restClient, "restClient");
        // The application's bridge manager serves as the promotion selector and its bridge
        // settings as the advertisement tracker; both are checked for null before the presenter
        // gets them.
        PromotionSelector promotionSelector = application.getBridgeManager();
        Intrinsics.checkExpressionValueIsNotNull(promotionSelector, "application.advertisementAlgorithmManager");
        AdvertisementTracker advertisementTracker = application.getBridgeSettings();
        Intrinsics.checkExpressionValueIsNotNull(advertisementTracker, "application.advertisementSessionManager");
        final RentalSummaryFragment fragment = this;
        Function0<Unit> learnMoreCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                learnMore();
                return Unit.INSTANCE;
            }

            public final void learnMore() {
                RentalSummaryFragment.accessOnLearnMore(fragment);
            }
        };
        Function1<Rent, Unit> confirmCallback = new Function1<Rent, Unit>() {
            @Override
            public Unit invoke(Rent rent) {
                confirm(rent);
                return Unit.INSTANCE;
            }

            public final void confirm(Rent rent) {
                RentalSummaryFragment.accessOnConfirmScreen(fragment, rent);
            }
        };
        Function1<TabArgs, Unit> pageCallback = new Function1<TabArgs, Unit>() {
            @Override
            public Unit invoke(TabArgs page) {
                handlePage(page);
                return Unit.INSTANCE;
            }

            public final void handlePage(TabArgs page) {
                Intrinsics.checkParameterIsNotNull(page, "page");
                // Pages keyed "ADVERTISEMENT_SINGLE" open in AdvertisementActivity with the page's
                // key and extras; every other key is dispatched as an in-app page.
                boolean isAdvertisement = Intrinsics.areEqual("ADVERTISEMENT_SINGLE", (Object) page.key);
                if(isAdvertisement) {
                    Context activity = RentalSummaryFragment.this.getActivity();
                    AdvertisementActivity.launch(activity, page.key, page.extras);
                    return;
                }

                RentalSummaryFragment.accessOpenPage(RentalSummaryFragment.this, page);
            }
        };

        // A new presenter is built each time a view is created, so nothing the previous one held
        // carries over; onActivityCreated then feeds it the rent from the arguments again.
        this.viewModel = new RentalSummaryPresenter(context, storage, restClient, promotionSelector,
                advertisementTracker, learnMoreCallback, confirmCallback, pageCallback);
        FragmentRentalSummaryBinding binding = FragmentRentalSummaryBinding.inflate(inflater);
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        binding.setViewModel(presenter);
        presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The presenter's onPause runs once here, before onStart and onResume forward their calls.
        presenter.onPause();
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.clearDisposables();
        this.clearFindViewCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId;
        if(item != null) {
            itemId = Integer.valueOf(item.getItemId());
        } else {
            itemId = null;
        }

        int detailsMenuId = R.id.menu_rental_details;
        // A null item or any other id goes to the base class; only the rental details item is
        // handled here.
        if(itemId == null || itemId.intValue() != detailsMenuId) {
            return super.onOptionsItemSelected(item);
        }

        this.openRentDetails();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.clearPauseDisposables();
    }

    @Override
    public void onResume() {
        super.onResume();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onStart();
        presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Report issue stays disabled while the listener reports loading.
        presenter.setReportIssueEnabled(!this.listener.isLoading());
    }

    @Override
    public void onStop() {
        super.onStop();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onStop();
    }

    private final void onLearnMore() {
        String title = this.getString(R.string.screen_rental_summary_learn_more_dialog_title);
        String description = this.getString(R.string.screen_rental_summary_learn_more_dialog_description);
        // Shown as a dialog over the summary; the tag identifies it in the fragment manager.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance((CharSequence) title, (CharSequence) description);
        FragmentManager fragmentManager = this.getFragmentManager();
        dialog.show(fragmentManager, "RENTAL_SUMMARY_LEARN_MORE_DIALOG_TAG");
    }

    private final void openRentDetails() {
        RentDetailsBundle bundle = new RentDetailsBundle();
        RentalSummaryPresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        Rent rent = presenter.getRent();
        // The details screen gets a PaymentHistoryRent that carries only the rent's id, wrapped
        // with Parceler under "RENT_DETAILS_BUNDLE".
        PaymentHistoryRent historyRent = new PaymentHistoryRent();
        historyRent.id = rent.id;
        bundle.setBasicData(historyRent);
        TabArgs page = TabArgs.builder("PAYMENT_HISTORY_RENT").putParcelable("RENT_DETAILS_BUNDLE", Parcels.wrap(bundle))
                .setTagAndReuse(null, true).build();
        this.dispatchEvent(page);
    }

    private final void onConfirmScreen(Rent rent) {
        AppApplication application = AppApplication.getInstance();
        AdvertisementTracker tracker = application.getBridgeSettings();
        RestClient restClient = this.restClient;
        Intrinsics.checkExpressionValueIsNotNull(restClient, "restClient");
        // On both paths below, the tracker's actions are sent through the rest client and the
        // promotion selector is reset before the screen is left.
        tracker.sendActions(restClient);
        application.getBridgeManager().reset();

        // When no rating is wanted, the flag is set before the back press, so isBackHandled
        // returns false instead of showing the blocked toast.
        if(!rent.showRating) {
            this.backBlocked = true;
            FragmentActivity activity = this.getActivity();
            if(activity == null) {
                Intrinsics.throwNpe();
            }

            activity.onBackPressed();
        } else {

            // Otherwise the rate-your-ride page gets the rent id under RateYourRideBundle's rent
            // id tag, tagged "ROOT_FRAGMENT" with reuse on.
            TabArgs page = TabArgs.builder("RATE_YOUR_RIDE").putInt(RateYourRideBundle.Companion.getBundleRentIdTag(), rent.id)
                    .setTagAndReuse("ROOT_FRAGMENT", true).build();
            this.dispatchEvent(page);
        }
    }


    public static final class Companion {


        private Companion() {
        }

        /**
         * Takes a DefaultConstructorMarker and delegates to the private constructor; the static
         * Companion field is created through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
