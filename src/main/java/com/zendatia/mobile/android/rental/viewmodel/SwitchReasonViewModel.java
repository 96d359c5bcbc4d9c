/*
 * Drives the scooter switch reason screen. handleData puts the reasons into ChangeReasonAdapter
 * and asks it to preselect the body's reasonId and otherDescription; when that succeeds, it stores
 * the body through onSwitch. onSwitch is the ScooterSwitchListener hook given to the adapter in
 * bind; it keeps the latest ScooterSwitchBody and refreshes the button. submitButton is enabled
 * when at least one reason is both selected and has non-empty text. Each click emits the stored
 * body once one exists.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.ScooterSwitchListener;
import com.zendatia.mobile.android.rental.controller.ChangeReasonAdapter;
import com.zendatia.mobile.android.rental.model.ScooterSwitchHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SwitchReasonViewModel extends MessagingViewModel<ScooterSwitchHolder> implements ScooterSwitchListener {
  public ColorListViewModel colorList;
  public ListStateViewModel<ChangeReasonAdapter> listState;
  public ButtonViewModel submitButton;
  /**
   * Passed to the ChangeReasonAdapter created in bind.
   */
  private RentalView view;
  /**
   * Null until onSwitch runs; observeSwitchBody drops clicks until then.
   */
  private ScooterSwitchBody switchBody;

  public SwitchReasonViewModel(Context context, RentalView view) {
    appContext = context;
    this.view = view;
    colorList = new ColorListViewModel();
    colorList.addColors(appContext,
        R.color.color_blue_light,
        R.color.color_blue_middle,
        R.color.color_blue_dark,
        R.color.color_blue_middle);
    listState = new ListStateViewModel<>(true, true);
    submitButton = new ButtonViewModel();
    submitButton.setVisible(true);
    // Starts disabled; only refresh, reached through onSwitch, enables it.
    submitButton.setEnabled(false);
  }

  private boolean hasSelectedReason(SwitchScooterReason[] reasons) {
    if (reasons != null) {
      for (SwitchScooterReason reason : reasons) {
        // A selected reason with empty text does not count, so submit stays disabled for it.
        if (reason.realmGet$selected() && !StringUtils.isEmpty(reason.realmGet$text())) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onSwitch(ScooterSwitchBody body) {
    this.switchBody = body;
    refresh();
  }

  @Override
  public void handleData(ScooterSwitchHolder holder) {
    SwitchScooterReason[] reasons = holder.reasons;
    ScooterSwitchBody body = holder.switchBody;
    // Null or empty reasons show the empty state and leave the adapter's previous items in place.
    if (reasons != null && reasons.length > 0) {
      listState.adapter.setItem(reasons);
      // holder.switchBody is dereferenced here, so it must be non-null whenever reasons are
      // present. If nothing is preselected, onSwitch is not called and submitButton keeps its
      // previous state.
      if (listState.adapter.selectReason(body.reasonId, body.otherDescription)) {
        onSwitch(body);
      }
      listState.showList();
    } else {
      listState.showEmpty();
    }
  }

  public void bind() {
    // listState.adapter is only set here, so bind must precede handleData, refresh and
    // clearSubscriptions.
    listState.setAdapter(new ChangeReasonAdapter(this, view));
    listState.setMessageRes(R.drawable.no_internet_connection);
    listState.setTitle(appContext.getString(R.string.common_content_empty));
    listState.setPageSize(R.drawable.no_internet_connection);
    listState.setSubtitle(appContext.getString(R.string.error_network_no_connection));
    listState.setLayout(
        true,
        new DefaultItemAnimator(),
        new LinearLayoutManager(appContext),
        new ListDividerDecoration(appContext));
  }

  @Override
  public void clearSubscriptions() {
    super.clearSubscriptions();
    listState.adapter.clear3();
  }

  public void refresh() {
    // Reads the reasons currently held by the adapter, so selections made in the adapter count
    // once refresh runs.
    submitButton.setEnabled(hasSelectedReason((SwitchScooterReason[]) listState.adapter.getItem()));
  }

  public void showProgress() {
    listState.showProgress();
  }

  public void showOffline() {
    listState.showOffline();
  }

  public void showEmpty() {
    listState.showEmpty();
  }

  public Observable<ScooterSwitchBody> observeSwitchBody() {
    // Each click emits the latest stored body, not a copy taken at selection time.
    return submitButton.observeClicks(AndroidSchedulers.mainThread())
        .filter(click -> switchBody != null)
        .map(click -> switchBody);
  }
}
