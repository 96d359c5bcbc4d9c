/*
 * Drives the pre-start checklist. bind installs a CheckListAdapter with this class as its
 * RentalCallback, plus the empty and offline texts and a SpeedyLinearLayoutManager. setQuestions
 * loads the PreStartQuestion array and shows either the list or the empty state. refresh counts
 * questions whose status is true for the summary text, and enables completeButton only when every
 * question has that status. onFinished also scrolls on once the fully visible rows are all
 * answered. colorList visibility is the loading flag.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.utils.SpeedyLinearLayoutManager;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.rental.RentalCallback;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.controller.CheckListAdapter;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RentalCheckListViewModel extends MessagingViewModel<RentalBundle> implements RentalCallback {
  public ColorListViewModel colorList;
  public ButtonViewModel continueButton;
  public ButtonViewModel completeButton;
  public ListStateViewModel<CheckListAdapter> listState;
  public ItemState summary;

  public RentalCheckListViewModel(Context context, RentalView view) {
    // listState.adapter is only set by bind, so bind must run before setQuestions, refresh,
    // allSelected, onFinished or clearSubscriptions.
    appContext = context;
    colorList = new ColorListViewModel(true, false);
    colorList.addColors(appContext,
        R.color.color_blue_light,
        R.color.color_blue_middle,
        R.color.color_blue_dark,
        R.color.color_blue_middle);
    summary = new ItemState(true, true);
    listState = new ListStateViewModel<>(true, true);
    continueButton = new ButtonViewModel(true, true);
    completeButton = new ButtonViewModel(false, true);
    if (view != null) {
      String type = view.getRentalBundle().vehicleType;
      // continueButton is hidden when the type parses to anything other than SCOOTER. An empty
      // type string skips the check and leaves the button visible.
      boolean hasType = type == null || !type.isEmpty();
      if (hasType && VehicleResources.INSTANCE.parseVehicleType(type) != Scooter.VehicleType.SCOOTER) {
        continueButton.setVisible(false);
      }
    }
  }

  private void showSelectionSummary(int selected, int count) {
    // For example, 3 answered out of 5 fills the string template with 3 and 5.
    String msg = appContext.getString(R.string.screen_rental_check_list_selection, selected, count);
    summary.setText(msg);
  }

  public void setQuestions(PreStartQuestion[] questions) {
    listState.adapter.setItem(questions);
    if (listState.adapter.getItemCount() > 0) {
      listState.showList();
    } else {
      listState.showEmpty();
    }
    refresh();
  }

  public void bind() {
    listState.setAdapter(new CheckListAdapter(this));
    listState.setMessageRes(R.drawable.no_internet_connection);
    listState.setTitle(appContext.getString(R.string.common_content_empty));
    listState.setPageSize(R.drawable.no_internet_connection);
    listState.setSubtitle(appContext.getString(R.string.error_network_no_connection));
    listState.setLoading(false);
    SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(appContext);
    layoutManager.setScrollSpeed(400f);
    listState.setLayout(
        true,
        new DefaultItemAnimator(),
        layoutManager,
        new ListDividerDecoration(appContext));
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    // Acts only when the requested visibility differs from the current loading state. While
    // loading, both buttons are disabled; complete also needs every question answered.
    if (isLoading() != isVisible) {
      colorList.setVisible(isVisible);
      continueButton.setEnabled(!isVisible);
      completeButton.setEnabled(allSelected() && !isVisible);
    }
  }

  @Override
  public void onResume() {
    refresh();
  }

  @Override
  public void clearSubscriptions() {
    super.clearSubscriptions();
    // The base subscriptions are cleared first, then the adapter's contents are cleared.
    listState.adapter.clear3();
  }

  @Override
  public boolean isLoading() {
    return colorList.isVisible();
  }

  public void refresh() {
    PreStartQuestion[] questions = (PreStartQuestion[]) listState.adapter.getItem();
    // With no questions loaded, the summary is left untouched and completeButton is disabled. An
    // empty array keeps allSelected true, so the summary reads 0 of 0 and the button is enabled.
    boolean allSelected = false;
    if (questions != null) {
      int selected = 0;
      allSelected = true;
      for (PreStartQuestion q : questions) {
        if (q.realmGet$status()) {
          selected++;
        } else {
          allSelected = false;
        }
      }
      showSelectionSummary(selected, questions.length);
    }
    completeButton.setEnabled(allSelected);
  }

  /**
   * Same rule as refresh without the count: null gives false, and an empty array gives true.
   */
  public boolean allSelected() {
    PreStartQuestion[] questions = (PreStartQuestion[]) listState.adapter.getItem();
    if (questions == null) {
      return false;
    }
    for (PreStartQuestion q : questions) {
      if (!q.realmGet$status()) {
        return false;
      }
    }
    return true;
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

  public Observable<Long> observeContinue() {
    // Clicks are delivered on the Android main thread.
    return continueButton.observeClicks(AndroidSchedulers.mainThread());
  }

  public Observable<Long> observeComplete() {
    return completeButton.observeClicks(AndroidSchedulers.mainThread());
  }

  @Override
  public void onFinished() {
    refresh();
    LinearLayoutManager layoutManager = (LinearLayoutManager) listState.getLayoutManager();
    // Both positions are -1 when no row is fully visible; the start < 0 check returns early in
    // that case.
    int start = layoutManager.findFirstCompletelyVisibleItemPosition();
    int end = layoutManager.findLastCompletelyVisibleItemPosition();
    PreStartQuestion[] questions = (PreStartQuestion[]) listState.adapter.getItem();
    if (questions == null || start < 0) {
      return;
    }
    boolean allSelected = true;
    for (int i = start; i <= end; i++) {
      PreStartQuestion question = questions[i];
      // Null entries are skipped and do not block the scroll.
      if (question != null && !question.realmGet$status()) {
        allSelected = false;
      }
    }
    // Once every fully visible question is answered, scroll further down the list.
    if (allSelected) {
      // For example, with rows 2 to 5 fully visible and answered, the list scrolls to position 9.
      end += 4;
      listState.setScrollPosition(end);
    }
  }
}
