package com.zendatia.mobile.android.profile.presenter;

import android.text.Html;

import com.e.a.b.a_2;
import com.e.a.b.b_2;
import com.e.a.b.g;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows a raw HTML string, with loading and retry states.
 */
public class HtmlMessagePresenter extends MessagingViewModel<String> {
    public ColorListViewModel loading;
    public g htmlView;
    public a_2 retryVisible;
    public b_2 dismissEnabled;

    public HtmlMessagePresenter() {
        loading = new ColorListViewModel();
        loading.addColors(
                appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        htmlView = new g();
        htmlView.b(false);

        retryVisible = new a_2();
        retryVisible.b(false);

        dismissEnabled = new b_2();
        dismissEnabled.a(true);
    }

    @Override
    public void handleData(String htmlText) {
        // Incoming HTML hides loading and passes false to retryVisible. Html.fromHtml turns the
        // markup into styled text.
        loading.setVisible(false);
        htmlView.b(true);
        htmlView.a(Html.fromHtml(htmlText));
        retryVisible.b(false);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When loading ends, true is passed to both htmlView and retryVisible. A later handleData
        // or showRetry settles which one remains.
        loading.setVisible(visible);
        htmlView.b(!visible);
        retryVisible.b(!visible);
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    public void showRetry() {
        loading.setVisible(false);
        htmlView.b(false);
        retryVisible.b(true);
    }

    public Observable<Boolean> observeDismiss() {
        // Each emission becomes true, whatever its value.
        return dismissEnabled.a(AndroidSchedulers.mainThread()).map(ignored -> true);
    }
}
