/*
 * Lets the user enter a promo code and redeem it through the REST client. Each value from the view
 * model's submit stream starts a redeem request whose observable is cached under
 * OBSERVABLE_ENTER_PROMO_CODE and observed by a PromoCodeObserver. onResumed checks that key as
 * well. The observer removes the cache entry on error or completion and shows a non-cancelable
 * message dialog, and after success confirming the dialog leaves the screen. The view model's
 * bundle is saved in onSaveInstanceState and restored in onActivityCreated.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentEnterPromoCodeBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.EnterPromoCodeBundle;
import com.zendatia.mobile.android.rental.viewmodel.EnterPromoCodeViewModel;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class PromoCodeFragment extends ScreenFragment<RentalView> {
  private EnterPromoCodeViewModel promoCodeViewModel;

  /**
   * The dialog is non-cancelable, so it closes only through its positive button, which runs the
   * given listener. MESSAGE_DIALOG_TAG names it in the activity's fragment manager.
   */
  private void showMessageDialog(CharSequence title, CharSequence message,
      DialogInterface.OnClickListener listener) {
    MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(title, message);
    messageDialog.setCancelable(false);
    messageDialog.setPositiveListener(listener);
    messageDialog.show(getActivity().getSupportFragmentManager(), "MESSAGE_DIALOG_TAG");
  }

  /**
   * Pops back to the previous screen, and is called only when the success dialog is confirmed.
   */
  private void trackScreen() {
    getActivity().onBackPressed();
  }

  /**
   * The request body is an ErrorResponse2 with only code set. The raw observable is cached before
   * bindLoading wraps it, so a later onResumed gets the unwrapped request and wraps it itself.
   */
  private void submitPromoCode(EnterPromoCodeBundle bundle) {
    ErrorResponse2 requestData = new ErrorResponse2();
    requestData.code = bundle.code;
    Observable<PromoCodeDetails> observable = restClient.redeemPromoCode(requestData);
    restClient.putCached("OBSERVABLE_ENTER_PROMO_CODE", observable);
    observable = bindLoading(observable, promoCodeViewModel);
    disposables.add(
        observable.subscribeWith(new PromoCodeObserver()));
  }

  @Override protected void onResumed() {
    // Re-attach to a request that is still cached from an earlier instance.
    Observable<PromoCodeDetails> observable =
        restClient.<PromoCodeDetails>getCached("OBSERVABLE_ENTER_PROMO_CODE");

    // When nothing is stored under the key, getCached gives null and only the submit stream is
    // subscribed.
    if (observable != null) {
      observable = bindLoading(observable, promoCodeViewModel);
      disposables.add(observable.subscribeWith(new PromoCodeObserver()));
    }
    disposables.add(
        promoCodeViewModel.observeSubmit().subscribe(bundle -> submitPromoCode(bundle)));
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listener.setToolbarStyle(ToolbarButtonMode.BACK);
    listener.showNotice(getString(R.string.screen_rental_promo_code_title));
    // savedInstanceState is null on first creation. After recreation it holds the bundle written
    // by onSaveInstanceState under ENTER_PROMO_CODE_BUNDLE.
    EnterPromoCodeBundle bundle = EnterPromoCodeBundle.restore(savedInstanceState);
    promoCodeViewModel.handleData(bundle);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.initialize(savedInstanceState, "ENTER_PROMO_CODE");
    promoCodeViewModel = new EnterPromoCodeViewModel();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    FragmentEnterPromoCodeBinding binding = FragmentEnterPromoCodeBinding.inflate(inflater);
    binding.setViewModel(promoCodeViewModel);
    promoCodeViewModel.onStart2();
    return binding.getRoot();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    promoCodeViewModel.clearSubscriptions();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("ENTER_PROMO_CODE_BUNDLE",
        Parcels.wrap(promoCodeViewModel.getPromoBundle()));
    super.onSaveInstanceState(outState);
  }

  /**
   * This is a raw DisposableObserver, so onNext casts each value to PromoCodeDetails. The latest
   * details are kept for onComplete to format.
   */
  private class PromoCodeObserver extends DisposableObserver {
    PromoCodeDetails promoCodeDetails;

    public void handleDetails(PromoCodeDetails value) {
      com.orhanobut.logger.Logger.e(value.toString());
      promoCodeDetails = value;
    }

    @Override public void onNext(Object value) {
      handleDetails((PromoCodeDetails) value);
    }

    /**
     * The cache is cleared first so a later onResumed does not resubscribe to the failed request.
     * The throwable is then mapped to a user title and message.
     */
    @Override public void onError(Throwable e) {
      restClient.removeCached("OBSERVABLE_ENTER_PROMO_CODE");
      ErrorResponse errorInfo = ErrorMapper.toErrorInfo(e);
      showMessageDialog(errorInfo.userTitle, errorInfo.userMsg,
          (dialog, which) -> {
            dialog.dismiss();
          });
    }

    /**
     * This also clears the cache. promoCodeDetails must have been set by onNext, because its
     * valueInCents fills the announce template with zero cents dropped.
     */
    @Override public void onComplete() {
      restClient.removeCached("OBSERVABLE_ENTER_PROMO_CODE");

      String title = getString(R.string.screen_rental_promo_code_announce_title);
      Spannable message = new DescriptionFormatter().
          fillTemplate(getString(R.string.screen_rental_promo_code_announce),
              new CurrencyFormatter(promoCodeDetails.valueInCents).setDropZeroCents(true).getText());
      showMessageDialog(title, message,
          (dialog, which) -> {
            trackScreen();
          });
    }
  }
}
