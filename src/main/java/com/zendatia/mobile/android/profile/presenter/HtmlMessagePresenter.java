/*
 * Drives a screen that shows either loaded HTML, a loading indicator or a retry option, plus a
 * dismiss button whose clicks emit true. handleData renders the text with Html.fromHtml and shows
 * only the HTML view. showRetry shows only the retry option. isLoading reports the indicator's
 * visibility.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.text.Html;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HtmlMessagePresenter extends MessagingViewModel<String> {
    public ColorListViewModel loading;
    public ItemState htmlView;
    public AgreementState retryVisible;
    public ButtonViewModel dismissEnabled;

    public HtmlMessagePresenter() {
        loading = new ColorListViewModel();
        loading.addColors(
                appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        htmlView = new ItemState();
        // Hidden until content arrives through handleData.
        htmlView.setVisible(false);

        retryVisible = new AgreementState();
        retryVisible.setVisible(false);

        dismissEnabled = new ButtonViewModel();
        // Dismiss is never disabled here, including during loading.
        dismissEnabled.setEnabled(true);
    }

    @Override
    public void handleData(String htmlText) {
        loading.setVisible(false);
        htmlView.setVisible(true);
        htmlView.setText(Html.fromHtml(htmlText));
        retryVisible.setVisible(false);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        loading.setVisible(visible);
        htmlView.setVisible(!visible);
        retryVisible.setVisible(!visible);
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    public void showRetry() {
        loading.setVisible(false);
        htmlView.setVisible(false);
        retryVisible.setVisible(true);
    }

    public Observable<Boolean> observeDismiss() {
        return dismissEnabled.observeClicks(AndroidSchedulers.mainThread()).map(ignored -> true);
    }
}
