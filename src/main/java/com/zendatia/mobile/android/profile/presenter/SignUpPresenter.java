/*
 * Backs the sign-up agreement screen. A toggle records in a shared SignUpUserBundle whether the
 * user agreed. The agreement button is enabled from bundle.isValid() and emits that bundle when
 * clicked. The screen shows one of three panes: rendered HTML, a notice or an error. showHtml,
 * showNotice and showError each make one pane visible and hide loading. A separate submit button
 * emits true on each click and is never disabled here.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.text.Html;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SignUpPresenter extends MessagingViewModel<SignUpUserBundle> {
    /**
     * Created once with the presenter. handleData fills it in place, so observeBundle always maps
     * clicks to this instance.
     */
    private SignUpUserBundle bundle = new SignUpUserBundle();

    public ButtonViewModel agreementEnabled;
    public ColorListViewModel loading;
    public ItemState htmlView;
    public ColorListViewModel notice;
    public ButtonViewModel submitEnabled;
    public ToggleViewModel agreementField;
    public AgreementState errorVisible;

    public SignUpPresenter() {
        agreementEnabled = new ButtonViewModel();
        agreementEnabled.setVisible(true);

        htmlView = new ItemState();

        loading = new ColorListViewModel();
        loading.addColors(appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        notice = new ColorListViewModel();

        agreementField = new ToggleViewModel();
        agreementField.setEnabled(true);

        errorVisible = new AgreementState();
        errorVisible.setVisible(false);

        submitEnabled = new ButtonViewModel();
        submitEnabled.setEnabled(true);
    }

    @Override
    public void handleData(SignUpUserBundle newData) {
        if (newData == null) return;
        bundle.fill(newData);
        // The bundle already has the flag from fill; setChecked restores it on the toggle as well.
        agreementField.setChecked(newData.agreement);
    }

    public void showHtml(String htmlText) {
        htmlView.setVisible(true);
        htmlView.setText(Html.fromHtml(htmlText));
        notice.setVisible(false);
        errorVisible.setVisible(false);
        loading.setVisible(false);
    }

    @Override
    public void onStart2() {
        // Each toggle change writes the flag before the validity check, so isValid() sees the new
        // value.
        disposables.add(agreementField.observeChecked().subscribe(agreed -> {
            bundle.agreement = agreed;
            agreementEnabled.setEnabled(bundle.isValid());
        }));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Whether loading starts or ends, the HTML view is shown and the notice and error are
        // hidden. During loading the agreement toggle and button are both disabled; afterwards the
        // button follows isValid().
        htmlView.setVisible(true);
        notice.setVisible(false);
        errorVisible.setVisible(false);
        loading.setVisible(visible);
        agreementField.setEnabled(!visible);
        if (visible) {
            agreementEnabled.setEnabled(false);
        } else {
            agreementEnabled.setEnabled(bundle.isValid());
        }
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    @Override
    public void onDestroy() {
        agreementEnabled.setEnabled(bundle.isValid());
    }

    public SignUpUserBundle getBundle() {
        return bundle;
    }

    /**
     * True only between showNotice and the next call that shows another pane or
     * onVisibilityChanged.
     */
    public boolean isNoticeShown() {
        return notice.isVisible();
    }

    public void showNotice() {
        htmlView.setVisible(false);
        notice.setVisible(true);
        errorVisible.setVisible(false);
        loading.setVisible(false);
    }

    public void showError() {
        htmlView.setVisible(false);
        notice.setVisible(false);
        errorVisible.setVisible(true);
        loading.setVisible(false);
    }

    public Observable<SignUpUserBundle> observeBundle() {
        return agreementEnabled.observeClicks(AndroidSchedulers.mainThread())
                .map(v -> bundle);
    }

    public Observable<Boolean> observeSubmitEnabled() {
        return submitEnabled.observeClicks(AndroidSchedulers.mainThread())
                .map(v -> true);
    }
}
