/*
 * Shows the second advertisement page, the one the pager titles with the favorites string, and
 * drives an AdvertisementListPresenter from the fragment lifecycle. onCreate reads the AldaVia
 * library. onCreateView builds a new presenter whose page callback is a local lambda calling the
 * listener's showDialog, then binds it to the layout. onStart and every listener emission push an
 * AdvertisementBundle carrying needsRefresh, which starts true here, while onResume routes
 * presenter errors through SavedFragmentErrorConsumer to the private showErrorDialog. onPause,
 * onStop and onDestroyView stop or clear presenter work, and any presenter access before
 * onCreateView throws.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.advertisement.PromotionService;
import com.zendatia.mobile.android.advertisement.model.AdvertisementBundle;
import com.zendatia.mobile.android.advertisement.presenter.AdvertisementListPresenter;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.binding.AdvertisementSavedBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.storage.StorageManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Fragment for advertisement screen.
 */

public final class AdvertisementSavedFragment extends ScreenFragment<PromotionService> {

    /**
     * Assigned only in onCreateView, and replaced by a new presenter each time the view is
     * recreated.
     */
    public AdvertisementListPresenter viewModel;

    /**
     * Throws an uninitialized-property exception instead of returning null when no view exists;
     * the listener subscription in onResume reads the presenter through here.
     */
    public final AdvertisementListPresenter getViewModel() {

        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return presenter;
    }
    /**
     * Cleared with the view; clearCachedViews tolerates a null map.
     */
    private HashMap cachedViews;
    /**
     * Starts true, so every bundle this fragment pushes carries true as its first argument, unlike
     * the full-list fragment where the flag starts false.
     */
    private boolean needsRefresh = true;
    /**
     * Read from the application in onCreate and passed to each new presenter.
     */
    private AldaViaLibrary library;

    public void clearCachedViews() {

        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.initialize(savedInstanceState, "ADVERTISEMENT_SAVED");
        this.library = AppApplication.getInstance().getAldaVia();
    }

    /**
     * Rebuilds the presenter on every view creation and returns the root of the bound layout.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");

        Context context = (Context)activity;
        StorageManager storage = this.storage;
        // Fails here if the base class has no storage yet.
        Intrinsics.checkExpressionValueIsNotNull(storage, "storage");
        AldaViaLibrary library = this.library;

        // Page opens from this list call the screen listener's showDialog with the page arguments;
        // the listener is read when the lambda runs, not when it is built.
        class PageLambda extends Lambda implements Function1 {
            public Object invoke(Object page) {
                // The cast means a value that is not a TabArgs throws ClassCastException.
                openPage((TabArgs)page);
                return Unit.INSTANCE;
            }

            public final void openPage(TabArgs page) {
                Intrinsics.checkParameterIsNotNull(page, "page");
                AdvertisementSavedFragment.this.listener.showDialog(page);
            }
            /**
             * Arity 1 matches the single page argument Function1 receives.
             */
            PageLambda() {
                super(1);
            }
        }
        Function1<TabArgs, Unit> openPage = (Function1<TabArgs, Unit>)(new PageLambda());
        AdvertisementListPresenter viewModel = new AdvertisementListPresenter(context,
            storage, library, openPage);
        this.viewModel = viewModel;
        AdvertisementSavedBinding binding = AdvertisementSavedBinding.inflate(inflater);
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        binding.setViewModel(presenter);
        presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The presenter's onPause runs at view creation, and onStart later calls its onResume.
        presenter.onPause();
        return binding.getRoot();
    }

    /**
     * Releases all presenter subscriptions and the view cache together with the view.
     */
    public void onDestroyView() {

        super.onDestroyView();
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.clearDisposables();
        this.clearCachedViews();
    }

    /**
     * The fragment's pause drives the presenter's onStop.
     */
    public void onPause() {

        super.onPause();
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onStop();
    }

    /**
     * Adds two subscriptions to the base class's composite on each resume: presenter errors to the
     * error dialog, and listener events to a presenter reload.
     */
    public void onResume() {

        super.onResume();
        CompositeDisposable disposables = this.disposables;
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Errors pass through SavedFragmentErrorConsumer and ShowErrorFunction to the private
        // showErrorDialog.
        Observable<Throwable> errors = presenter.observeErrors();

        // Function reference to showErrorDialog
        final class ShowErrorFunction extends FunctionReference implements Function1 {
            ShowErrorFunction(AdvertisementSavedFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(AdvertisementSavedFragment.class);
            }

            @Override
            public Object invoke(Object throwable) {
                // Casts to Throwable, so any other value throws ClassCastException, and returns
                // Unit.
                invoke((Throwable) throwable);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(throwable, "p1");
                ((AdvertisementSavedFragment) receiver).showErrorDialog(throwable);
            }

            @Override
            public final String getName() {
                return "showErrorDialog";
            }

            @Override
            public final String getSignature() {
                return "showErrorDialog(Ljava/lang/Throwable;)V";
            }
        }

        Function1 showError = (Function1)(new ShowErrorFunction(this));
        Consumer errorConsumer = (Consumer)(new SavedFragmentErrorConsumer(showError));
        Disposable disposable = errors.subscribe(errorConsumer);
        disposables.add(disposable);
        disposables = this.disposables;
        // Each listener event, whatever its value, pushes a bundle with true as the second
        // argument, while onStart pushes false.
        disposable = this.listener.observe().subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) {
                AdvertisementSavedFragment.this.getViewModel().onValue(
                    new AdvertisementBundle(AdvertisementSavedFragment.this.needsRefresh, true));
            }
        }));
        disposables.add(disposable);
    }

    /**
     * On each start the presenter's onResume runs before the bundle is pushed.
     */
    public void onStart() {

        super.onStart();
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onResume();
        presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onValue(new AdvertisementBundle(this.needsRefresh, false));
    }

    /**
     * Clears only the presenter's pause-scoped subscriptions; the rest end in onDestroyView.
     */
    public void onStop() {

        super.onStop();
        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.clearPauseDisposables();
    }

    /**
     * Reached only through ShowErrorFunction. It emits the presenter's empty state, then shows an
     * error dialog whose body is the error's message; if the fragment is detached, getActivity is
     * null and this throws.
     */
    private final void showErrorDialog(Throwable error) {

        AdvertisementListPresenter presenter = this.viewModel;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.emitEmptyState();
        String title = this.getString(com.zendatia.mobile.android.R.string.dialog_title_error);
        String message = error.getMessage();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance((CharSequence) title, (CharSequence) message);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        // Each error adds another dialog under this tag.
        dialog.show(activity.getSupportFragmentManager(), "MESSAGE_DIALOG_TAG");
    }
}
