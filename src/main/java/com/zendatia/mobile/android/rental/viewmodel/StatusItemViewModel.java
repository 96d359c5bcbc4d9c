/*
 * Shows one pre-start question by putting its text into the inherited progress field and its
 * status into loadingState, then drops and remakes subscriptions for the new item.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;

public class StatusItemViewModel extends BaseDetailsViewModel<PreStartQuestion> {
  @Override
  public void handleData(PreStartQuestion item) {
    super.handleData(item);
    progress.setText(item.realmGet$text());
    loadingState.setChecked(item.realmGet$status());
    dispose();
    subscribe();
  }
}
