/*
 * Backs a promo code entry form: text typed into promoInput is checked by
 * FieldValidator.validatePromoCode, stored as promoBundle.code, and the check result is sent to
 * message slot 0, which handleMessage shows as the input hint. submitButton is enabled only while
 * colorList is hidden (isLoading reads that visibility) and promoBundle.isValid() holds. That
 * check reruns on every text change, visibility change, handleData and refresh. observeSubmit
 * hands out the one promoBundle instance on every click.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.support.v4.util.Pair;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.rental.model.EnterPromoCodeBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EnterPromoCodeViewModel extends MessagingViewModel<EnterPromoCodeBundle> {
  public ColorListViewModel colorList;
  public ButtonViewModel submitButton;
  public TextInputState promoInput;
  private EnterPromoCodeBundle promoBundle;

  public EnterPromoCodeViewModel() {
    promoBundle = new EnterPromoCodeBundle();
    colorList = new ColorListViewModel(true, false);
    colorList.addColors(appContext,
        R.color.color_blue_light,
        R.color.color_blue_middle,
        R.color.color_blue_dark,
        R.color.color_blue_middle);
    submitButton = new ButtonViewModel();
    submitButton.setVisible(true);
    // Starts disabled; the first text emission, refresh or visibility change recomputes it through
    // isSubmittable.
    submitButton.setEnabled(false);
    promoInput = new TextInputState();
    promoInput.setVisible(true);
    promoInput.setEnabled(true);
  }

  private boolean isSubmittable() {
    return !colorList.isVisible() && promoBundle.isValid();
  }

  @Override
  public void handleData(EnterPromoCodeBundle data) {
    if (data == null) {
      return;
    }
    // Copies into the existing bundle instead of replacing it, so observeSubmit keeps emitting the
    // same object that the text subscription writes to.
    promoBundle.fill(data);
    // The field is cleared before the new code is set; a null code in data then reaches the text
    // stream as null and is dropped by the filter in onStart2.
    promoInput.clearText();
    promoInput.setText(data.code);
    refresh();
  }

  @Override
  protected boolean handleMessage(int operation, String message) {
    // Operation 0 is the code field's message slot, also used by onStart2. Its text is shown as the
    // input hint.
    if (operation == 0) {
      promoInput.setHint(message);
    }
    return false;
  }

  @Override
  public void onStart2() {
    // Null texts are filtered out. Each remaining text updates the bundle first, so isSubmittable
    // sees the new code when it enables or disables the button.
    disposables.add(
        promoInput.observeText()
            .filter(text -> text != null)
            .map(text -> new Pair<>(text, FieldValidator.validatePromoCode(text)))
            .subscribe(pair -> {
              promoBundle.code = (String) pair.first;
              showMessage(0, ((Integer) pair.second).intValue());
              submitButton.setEnabled(isSubmittable());
            }));
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    colorList.setVisible(isVisible);
    // While colorList is shown, the input is locked and submit is disabled, because isSubmittable
    // also requires colorList to be hidden.
    promoInput.setEnabled(!isVisible);
    submitButton.setEnabled(isSubmittable());
  }

  @Override
  public boolean isLoading() {
    return colorList.isVisible();
  }

  public void refresh() {
    submitButton.setEnabled(isSubmittable());
  }

  public EnterPromoCodeBundle getPromoBundle() {
    return promoBundle;
  }

  public Observable<EnterPromoCodeBundle> observeSubmit() {
    // Each click maps to the live promoBundle, not a snapshot, so a subscriber holding an earlier
    // emission sees later edits too.
    return submitButton.observeClicks(AndroidSchedulers.mainThread())
        .map(submit -> promoBundle);
  }
}
