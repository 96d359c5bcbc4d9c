/*
 * Runs the screen where a user adds a payment card, typed in or filled from a card scan, and sends
 * it to the server through restClient. Each valid bundle from the view model starts an
 * addCreditCard request. The request is cached under "OBSERVABLE_CREATE_CREDIT_CARD", so onResumed
 * can reattach to it if the fragment is recreated while it runs. CreditCardObserver saves the
 * returned user. On completion it either moves registration on to the driving licence screen or
 * leaves the page. The bundle survives recreation through onSaveInstanceState and
 * CreditCardBundle.restore.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.binding.CreditCardBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.CreditCardViewModel;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;

import io.card.payment.CreditCard;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class CreditCardFragment extends ScreenFragment<SignUpView> {
    private CreditCardViewModel presenter;
    private boolean registrationFlow;

    /**
     * Returning true while a request is loading keeps back from leaving the page mid-request, and
     * the toast tells the user why.
     */
    @Override
    public boolean isBackHandled() {
        final boolean busy = presenter.isLoading();
        if (busy) {
            showToast(getString(R.string.common_action_in_progress_state));
        }
        return busy;
    }

    @Override
    protected void onResumed() {
        // A non-null cached observable means a submit began before the fragment was recreated.
        // Subscribing to it again through bindLoading restores both the loading state and the
        // result handling.
        final Observable<User> observable1 = restClient.getCached("OBSERVABLE_CREATE_CREDIT_CARD");
        if (observable1 != null) {
            final Observable<User> observable = bindLoading(observable1, presenter);
            disposables.add(observable.subscribeWith(new CreditCardObserver()));
        }

        // Only bundles for which isValid holds reach submitCard, so invalid input never starts a
        // request.
        disposables.add(presenter.observeBundle().filter(CreditCardBundle::isValid).subscribe(this::submitCard));
        // The scan button starts the card scanner; the request itself comes from the bundle
        // stream above.
        disposables.add(presenter.observeSubmitClicks().subscribe(aVoid -> {
            listener.scanCard();
        }));

        if (listener != null) {
            // Scan results arrive through the host listener, and onCardScanned merges them into
            // the current bundle.
            disposables.add(listener.observeCard().subscribe(this::onCardScanned));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.BACK);

        int titleRes = registrationFlow
                ? R.string.profile_screen_title_register
                : R.string.screen_profile_credit_card_title;
        listener.showNotice(getString(titleRes));

        // savedInstanceState may be null. The stored user and the metadata's countries are
        // passed in as well.
        final CreditCardBundle creditCardBundle
                = CreditCardBundle.restore(savedInstanceState,
                storage.getUser(),
                storage.getMetaData().countries);

        presenter.handleData(creditCardBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "CREDIT_CARD");
        // Read here, before the view model is built, because the view model takes the flag in its
        // constructor.
        registrationFlow = ProfileActivity.isRegistrationFlow(getArguments());
        presenter = new CreditCardViewModel(registrationFlow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final CreditCardBinding binding = CreditCardBinding.inflate(inflater);
        binding.setViewModel(presenter);
        presenter.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the view model's own subscriptions together with the view it was bound to.
        presenter.clearSubscriptions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current bundle is wrapped with Parceler so it can be stored in the Bundle as a
        // Parcelable.
        outState.putParcelable("CREDIT_CARD_BUNDLE", Parcels.wrap(presenter.getBundle()));
        super.onSaveInstanceState(outState);
    }
    //region Rx
    private void submitCard(final CreditCardBundle creditCardBundle) {
        final Observable<User> observable = restClient.addCreditCard(creditCardBundle);
        // cache the request so it can be resumed in onResumed()
        restClient.putCached("OBSERVABLE_CREATE_CREDIT_CARD", observable);
        // bindLoading receives the same view model whose isLoading decides isBackHandled, so back
        // stays blocked while this request runs.
        final Observable<User> observable1 = bindLoading(observable, presenter);
        disposables.add(observable1.subscribeWith(new CreditCardObserver()));
    }

    /**
     * Closes the scanner first. It then copies the scanned card into the view model's current
     * bundle rather than a new one, and pushes that bundle back through handleData.
     */
    private void onCardScanned(final CreditCard creditCard) {
        listener.closeCardScanner();

        final CreditCardBundle creditCardBundle = presenter.getBundle();
        creditCardBundle.fill(creditCard);

        presenter.handleData(creditCardBundle);
    }
    //endregion

    private class CreditCardObserver extends DisposableObserver<User> {
        @Override
        public void onNext(User user) {
            handleUser(user);
        }

        public void handleUser(User user) {
            User.syncAndSave(storage, restClient, user);
            showToast(getString(R.string.screen_profile_credit_card_card_added));
        }

        @Override
        public void onError(Throwable e) {
            restClient.removeCached("OBSERVABLE_CREATE_CREDIT_CARD");
            // Passing false ends the loading state, so the form can be used again after the error.
            presenter.onVisibilityChanged(false);
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            restClient.removeCached("OBSERVABLE_CREATE_CREDIT_CARD");
            // During registration the flag is forwarded in the extras so the driving licence
            // screen stays in the same flow; otherwise back returns to the previous page.
            if (registrationFlow) {
                Bundle extras = new Bundle();
                extras.putBoolean("REGISTRATION_FLOW", registrationFlow);
                final TabArgs drivingLicenseArgs = TabArgs
                        .builder("DRIVING_LICENSE")
                        .setTag("ROOT_FRAGMENT")
                        .setExtras(extras)
                        .setAddToBackStack(true)
                        .build();
                dispatchEvent(drivingLicenseArgs);
            } else {
                getActivity().onBackPressed();
            }
        }
    }
}
