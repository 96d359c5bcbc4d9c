/*
 * Runs a single text input checked with FieldValidator.validateEmail. onStart2 subscribes to the
 * typed text, stores it trimmed, reports the check result as message type 0, and enables the
 * validation button only for result 0. observeText turns button clicks into the latest stored
 * text. onVisibilityChanged swaps the input and button for the loader.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.utils.FieldValidator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ValidatedInputPresenter extends MessagingViewModel<String> {
   /**
    * Latest value: stored trimmed from typing, or unchanged by handleData.
    */
   private String text;
   public TextInputState input;
   public ButtonViewModel validation;
   public ColorListViewModel loader;

   @Override
   public boolean isLoading() {
      return loader.isVisible();
   }

   public Observable<String> observeText() {
      return validation.observeClicks(AndroidSchedulers.mainThread()).map(it -> text);
   }

   @Override
   public void handleData(String data) {
      // Stored untrimmed, so a click right after handleData emits data exactly as given.
      text = data;
      input.clearText();
      input.setText(data);
   }

   @Override
   protected boolean handleMessage(int type, String value) {
      // Type 0 sets the hint to value; other types are ignored, and false is returned in every
      // case.
      if (type == 0) {
         input.setHint(value);
      }
      return false;
   }

   @Override
   public void onStart2() {
      disposables.add(input.observeText()
            .filter(it -> it != null)
            .map(it -> new Pair<>(it, FieldValidator.validateEmail(it)))
            .subscribe(it->{
               text = it.first.trim();
               showMessage(0, it.second);
               // Example: validateEmail returning 0 enables the button; any other code disables
               // it.
               validation.setEnabled(it.second == 0);
            }));
   }

   @Override
   public void onVisibilityChanged(boolean isGone) {
      // true shows the loader and disables the input and the button; false hides the loader and
      // enables both.
      loader.setVisible(isGone);
      input.setEnabled(!isGone);
      validation.setEnabled(!isGone);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   public ValidatedInputPresenter() {
      input = new TextInputState();
      input.setEnabled(true);

      // validation starts with setEnabled(false) until the first typed input calls setEnabled(...) with the check
      // result.
      validation = new ButtonViewModel();
      validation.setVisible(true);
      validation.setEnabled(false);

      loader = new ColorListViewModel();
      loader.addColors(appContext,
          Integer.valueOf(R.color.color_blue_light), Integer.valueOf(R.color.color_blue_middle),
          Integer.valueOf(R.color.color_blue_dark), Integer.valueOf(R.color.color_blue_middle));
   }
}
