/*
 * Backs the opinion step of account deletion. Free-text opinion is restored from a shared
 * DeleteAccountBundle and written back into it, and each submit click emits that bundle. While
 * loading is shown, the colour indicator appears and both the opinion field and the submit button
 * are disabled; isLoading reads the indicator's visibility. Unlike the password step, submit
 * starts enabled and nothing validates the input.
 */
package com.zendatia.mobile.android.profile.presenter;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.profile.model.DeleteAccountBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteAccountPresenter extends MessagingViewModel<DeleteAccountBundle> {
    private DeleteAccountBundle bundle;

    public ColorListViewModel loading;
    public TextInputState opinionField;
    public ButtonViewModel submitEnabled;

    public DeleteAccountPresenter() {
        bundle = new DeleteAccountBundle();

        loading = new ColorListViewModel();
        loading.addColors(appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        opinionField = new TextInputState();
        opinionField.setVisible(true);
        opinionField.setEnabled(true);

        submitEnabled = new ButtonViewModel();
        submitEnabled.setVisible(true);
        submitEnabled.setEnabled(true);
    }

    @Override
    public void handleData(DeleteAccountBundle newData) {
        if (newData == null) return;
        bundle.fill(newData);

        opinionField.clearText();
        opinionField.setText(newData.opinion);
    }

    @Override
    public void onStart2() {
        disposables.add(opinionField.observeText()
                .filter(s -> s != null)
                .filter(s -> !StringUtils.isEmpty(s))
                .map(String::trim)
                .subscribe(s -> bundle.opinion = s.trim()));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While visible, a request is running: the indicator shows and input stays blocked until
        // it hides again.
        loading.setVisible(visible);
        opinionField.setEnabled(!visible);
        submitEnabled.setEnabled(!visible);
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    public DeleteAccountBundle getBundle() {
        return bundle;
    }

    public Observable<DeleteAccountBundle> observeBundle() {
        return submitEnabled.observeClicks(AndroidSchedulers.mainThread()).map(v -> bundle);
    }
}
