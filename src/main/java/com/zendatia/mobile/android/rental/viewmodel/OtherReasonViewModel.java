/*
 * Binds one switch-scooter reason row. A reason whose id equals "other" shows an editable
 * textInput; any other reason shows the fixed itemState label. toggle mirrors the reason's
 * selected flag. Tapping the text input or pressing down on the row checks the toggle.
 * observeSelected and observeText write the checked state or edited text back into the same reason
 * object and emit it.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.view.MotionEvent;

import com.binding.ui.state.ItemState;
import com.binding.ui.state.TextInput;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.state.ToggleViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public class OtherReasonViewModel extends MessagingViewModel<SwitchScooterReason> {
  public ItemState itemState;
  public TextInput textInput;
  public ToggleViewModel toggle;
  private PublishSubject<Boolean> touchSubject = PublishSubject.create();
  private PublishSubject<Boolean> enabledSubject = PublishSubject.create();
  private SwitchScooterReason reason;

  public OtherReasonViewModel() {
    itemState = new ItemState(true, true);
    textInput = new TextInput(true, true);
    toggle = new ToggleViewModel();
    toggle.setEnabled(true);
  }

  @Override
  public void handleData(SwitchScooterReason reason) {
    this.reason = reason;
    // Dereferences reason and its id, so both must be non-null. The comparison with "other" is
    // exact and case-sensitive.
    boolean isOther = reason.realmGet$id().equals("other");
    itemState.setText(reason.realmGet$text());
    itemState.setVisible(!isOther);
    textInput.setText((CharSequence) reason.realmGet$text());
    textInput.setVisible(isOther);
    toggle.setChecked(reason.realmGet$selected());
  }

  public void setEnabled(boolean isEnabled) {
    enabledSubject.onNext(isEnabled);
  }

  public boolean onTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchSubject.onNext(true);
    }
    // Only ACTION_DOWN pushes onto touchSubject. Returning false leaves the event unconsumed for
    // normal handling.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Subscriptions are made after super.onResume and held in disposables. A text-input click or a
    // down-press only ever checks the toggle, never unchecks it.
    disposables.add(textInput.observeClicks(AndroidSchedulers.mainThread())
        .subscribe(ignored -> toggle.setChecked(true)));
    disposables.add(touchSubject.hide()
        .filter(touched -> touched)
        .subscribe(touched -> toggle.setChecked(touched)));
  }

  public Observable<SwitchScooterReason> observeSelected() {
    // Emissions before handleData has set a reason are dropped. The reason is changed in place, so
    // every emission is the same instance.
    return toggle.observeChecked()
        .filter(checked -> reason != null)
        .map(checked -> {
          reason.realmSet$selected(checked);
          return reason;
        });
  }

  public Observable<SwitchScooterReason> observeText() {
    return textInput.observeTextChanges(AndroidSchedulers.mainThread())
        .filter(text -> reason != null)
        .filter(text -> text != null)
        .map(text -> {
          reason.realmSet$text(text.toString());
          return reason;
        });
  }

  public void toggleChecked() {
    // Flips the public checked field; the new state reaches observeSelected through
    // toggle.observeChecked.
    toggle.setChecked(!toggle.checked);
  }
}
