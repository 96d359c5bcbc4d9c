/*
 * Hosts the automatic top-up screen around a RecurringTopUpViewModel. onCreate builds it with the
 * rest client, storage and a callback that turns throwables into shown messages. onActivityCreated
 * passes it the PaymentsBundle unwrapped from the arguments under the "PAYMENTS" key. The other
 * lifecycle callbacks each forward to one view model method, so the view model must exist from
 * onCreate onward; each read of it throws when it is still null.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentTopupsBinding;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;
import com.zendatia.mobile.android.rental.viewmodel.RecurringTopUpViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.parceler.Parcels;

public final class PaymentsFragment extends ScreenFragment<LocationView> {

    /**
     * Argument key for the parcelled PaymentsBundle, also returned by trackScreen and
     * Companion.getPaymentsKey.
     */
    private static final String PAYMENTS_KEY = "PAYMENTS";
    public static final PaymentsFragment.Companion companion = new PaymentsFragment.Companion((DefaultConstructorMarker) null);
    private RecurringTopUpViewModel viewModel;
    private HashMap viewCache;

    /**
     * Static bridge that lets ThrowableHandler reach the private handleError on the bound
     * fragment.
     */
    public static final void onThrowable2(PaymentsFragment fragment, Throwable throwable) {
        fragment.handleError(throwable);
    }

    private final void handleError(Throwable throwable) {
        ErrorResponse error = ErrorMapper.toErrorInfo(throwable);
        this.showMessage(error);
    }

    /**
     * Only returns the argument key and has no other effect.
     */
    public static final String trackScreen() {
        return PAYMENTS_KEY;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        ((LocationView) this.listener).setToolbarStyle(ToolbarButtonMode.BACK);
        ((LocationView) this.listener).showNotice(this.getString(R.string.screen_rental_payments_automatic_top_up));
        RecurringTopUpViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        Bundle arguments = this.getArguments();
        // Whoever creates this fragment must set arguments; a missing bundle throws a
        // NullPointerException here.
        if (arguments == null) {
            Intrinsics.throwNpe();
        }

        // Parcels.unwrap reverses Parcels.wrap, so the bundle must have been stored under
        // getPaymentsKey. A null result throws in the check that follows.
        Object payments = Parcels.unwrap(arguments.getParcelable(companion.getPaymentsKey()));
        Intrinsics.checkExpressionValueIsNotNull(payments, "Parcels.unwrap(arguments….getParcelable(PAYMENTS))");
        model.onValue((PaymentsBundle) payments);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.initialize(bundle, "TOPUPS");
        // The activity must be attached by onCreate; a null activity throws.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context context = (Context) activity;
        RestClient restClient = this.restClient;
        Intrinsics.checkExpressionValueIsNotNull(restClient, "restClient");
        StorageManager storage = this.storage;
        Intrinsics.checkExpressionValueIsNotNull(storage, "storage");
        PaymentsFragment fragment = (PaymentsFragment) this;
        // function reference to the fragment's error handler, passed to the view model
        final class ThrowableHandler extends FunctionReference implements Function1 {
            ThrowableHandler(PaymentsFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(PaymentsFragment.class);
            }

            @Override
            public Object invoke(Object throwable) {
                this.invoke((Throwable) throwable);
                // Returns Unit so the call fits Function1's return type.
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                PaymentsFragment.onThrowable2((PaymentsFragment) this.receiver, p1);
            }

            @Override
            public final String getName() {
                return "onThrowable";
            }

            @Override
            public final String getSignature() {
                return "onThrowable(Ljava/lang/Throwable;)V";
            }
        }

        Function1<Throwable, Unit> errorHandler = (Function1) (new ThrowableHandler(fragment));
        this.viewModel = new RecurringTopUpViewModel(context, restClient, storage, errorHandler);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated against container without attaching, since the fragment manager adds the
        // returned root.
        FragmentTopupsBinding binding = FragmentTopupsBinding.inflate(inflater, container, false);
        RecurringTopUpViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        binding.setViewModel(model);
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // onPause wires the view model's event sources on every view creation, so returning from
        // the back stack wires them again.
        model.onPause();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecurringTopUpViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.clearDisposables();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache only when it has been created.
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        RecurringTopUpViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Re-attaches to an enable or disable request that is still running.
        model.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        RecurringTopUpViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Only the pause-scoped subscriptions are dropped here; clearDisposables in onDestroy
        // releases the view model's other disposables.
        model.clearPauseDisposables();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getPaymentsKey() {
            // Delegates to the outer class so the key has one source.
            return PaymentsFragment.trackScreen();
        }
    }
}
