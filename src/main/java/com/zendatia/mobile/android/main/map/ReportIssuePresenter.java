/*
 * Backs an issue-report form made of summary and description fields, submit and cancel buttons,
 * and a colour indicator whose visibility marks loading. handleData fills the presenter's own
 * report from an incoming bundle and shows its texts; onStart2 then streams text changes back into
 * that report. The summary is checked as non-empty and the result is shown under the ERROR code,
 * which handleMessage puts into the summary hint. Submit follows report validity and is disabled
 * while loading, and submitClicks emits the report object on each click.
 */
package com.zendatia.mobile.android.main.map;

import android.support.v4.util.Pair;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.main.model.ReportIssueBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReportIssuePresenter extends MessagingViewModel<ReportIssueBundle> {

    /**
     * Message code that links showMessage in onStart2 to the summary hint in handleMessage.
     */
    private static final int ERROR = 0;

    private ReportIssueBundle report;

    public ColorListViewModel colorHelper;
    public com.binding.ui.state.ButtonViewModel submitButton;
    public com.binding.ui.state.ButtonViewModel cancelButton;
    public TextInputState descriptionField;
    public TextInputState summaryField;

    public ReportIssuePresenter() {
        this.report = new ReportIssueBundle();
        this.colorHelper = new ColorListViewModel();
        colorHelper.addColors(appContext, R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle);

        this.submitButton = new com.binding.ui.state.ButtonViewModel();
        this.submitButton.setVisible(true);
        this.cancelButton = new com.binding.ui.state.ButtonViewModel();
        this.cancelButton.setVisible(true);
        this.cancelButton.setEnabled(true);

        this.descriptionField = new TextInputState();
        this.descriptionField.setEnabled(true);
        this.summaryField = new TextInputState();
        this.summaryField.setEnabled(true);
    }

    @Override
    public void handleData(ReportIssueBundle bundle) {
        if (bundle == null) { return; };

        // The bundle is filled into the existing report rather than replacing it, so the object
        // returned by getReport and submitClicks stays the same.
        report.fill(bundle);

        this.summaryField.clearText();
        this.summaryField.setText(bundle.summary);

        this.descriptionField.clearText();
        this.descriptionField.setText(bundle.description);
    }

    @Override
    protected boolean handleMessage(int code, String message) {
        // Other codes are ignored, and false is returned for every code.
        if (code == ERROR) {
            summaryField.setHint(message);
        }
        return false;
    }

    @Override
    public void onStart2() {
        // Null texts are dropped; the description is stored without any check, unlike the summary
        // below.
        this.disposables.add(this.descriptionField.observeText()
                .filter(title -> title != null)
                .subscribe(title -> {
                    this.report.description = title;
                }));

        this.disposables.add(this.summaryField.observeText()
                .filter(title -> title != null)
                .map(title -> {
                    return new Pair<CharSequence, Integer>(title, FieldValidator.validateNotEmpty(title));
                })
                .subscribe(pair -> {
                    this.report.summary = pair.first.toString();
                    this.showMessage(ERROR, pair.second);
                    this.submitButton.setEnabled(this.report.isValid());
                }));
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        this.colorHelper.setVisible(visibility);
        // While the indicator is visible every input is disabled; for example, visibility true
        // disables submit even when the report is valid.
        this.submitButton.setEnabled(!visibility && this.report.isValid());
        this.cancelButton.setEnabled(!visibility);
        this.descriptionField.setEnabled(!visibility);
        this.summaryField.setEnabled(!visibility);
    }

    @Override
    public boolean isLoading() {
        // Loading state is read from the colour indicator's visibility, which onVisibilityChanged
        // sets.
        return this.colorHelper.isVisible();
    }

    @Override
    public void onDestroy() {
        submitButton.setEnabled(this.report.isValid());
    }

    public ReportIssueBundle getReport() {
        return report;
    }

    public Observable<ReportIssueBundle> submitClicks() {
        // Each click emits the report field itself, so edits made after a click show in the value
        // already emitted.
        return this.submitButton.observeClicks(AndroidSchedulers.mainThread()).map(unused -> report);
    }

    public Observable<Long> cancelClicks() {
        return this.cancelButton.observeClicks(AndroidSchedulers.mainThread());
    }
}
