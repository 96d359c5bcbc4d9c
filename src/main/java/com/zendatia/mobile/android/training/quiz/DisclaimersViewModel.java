/*
 * Walks the user through numbered disclaimers one at a time; each needs its toggle checked before
 * the agree button enables. handleData copies the incoming bundle and shows its current step. Each
 * agree click advances bundle.step by one and redraws, or on the last step emits true on a subject
 * that observeAgreed exposes. Disclaimer text is HTML from a string resource, with the fine amount
 * and fine time filled in. While focused, the color list shows and isLoading reports true, and the
 * toggle and agree button are disabled.
 */
package com.zendatia.mobile.android.training.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.training.model.DisclaimersBundle;
import com.zendatia.mobile.android.training.model.DisclaimersStep;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

public class DisclaimersViewModel extends MessagingViewModel<DisclaimersBundle> {

    private DisclaimersBundle bundle;

    /**
     * A BehaviorSubject keeps its last value, so a subscriber added after the final agree still
     * receives true.
     */
    private BehaviorSubject<Boolean> agreeSubject;

    public IconItem disclaimerText;
    public ItemState imageView;
    public ToggleViewModel contentText;
    public ButtonViewModel agreeButton;

    public ColorListViewModel colors;

    public DisclaimersViewModel() {
        bundle = new DisclaimersBundle();
        agreeSubject = BehaviorSubject.create();

        colors = new ColorListViewModel();
        colors.addColors(appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle
        );

        agreeButton = new ButtonViewModel();
        agreeButton.setText(appContext.getString(R.string.screen_training_disclaimers_agree));
        agreeButton.setVisible(true);
        // Starts disabled; it becomes enabled only when the toggle is checked and the color list
        // is hidden.
        agreeButton.setEnabled(false);

        imageView = new ItemState();
        imageView.setVisible(true);
        imageView.setEnabled(true);

        contentText = new ToggleViewModel();
        contentText.setEnabled(true);
        contentText.setVisible(true);
        // Placeholder shown until showStep sets the first disclaimer's text.
        contentText.setText("...");

        disclaimerText = new IconItem();
        disclaimerText.setVisible(true);
    }

    /**
     * Fills the template with the bundle's fine amount as currency and fine time as duration, in
     * that order, so every step uses the same pair. It reads the held bundle, so it runs after
     * handleData's fill.
     */
    private String formatFine(Context context, int resId) {
        String template = context.getString(resId);

        CharSequence amount = new CurrencyFormatter(bundle.fineAmount).build();
        CharSequence time = new DurationFormatter(bundle.fineTime).build();

        CharSequence str = new DescriptionFormatter().fillTemplate(template, amount, time).toString();

        return str.toString();
    }

    private void showStepNumber(int step, int count) {
        String template = appContext.getString(R.string.screen_training_disclaimers_disclaimer_number);
        String of = appContext.getString(R.string.screen_training_disclaimers_disclaimer_of);

        // For step 2 of 3 this yields the label template, then " 2 ", then the "of" text, then "
        // 3".
        String str = template + " " + step + " " + of + " " + count;

        Spannable span = new SpannableString(str);

        // Everything after the label is shown bold and black.
        int space = str.indexOf(" ");

        // The concatenation always inserts a space, so indexOf never returns -1. If the label
        // itself contains a space, the styled range starts inside the label.
        span.setSpan(new StyleSpan(Typeface.BOLD), space, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(appContext, R.color.color_black)), space, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        imageView.setText(span);
    }

    @Override
    public void handleData(DisclaimersBundle data) {
        // A null bundle is ignored and the current step stays on screen.
        if(data == null) return;
        bundle.fill(data);

        showStep();
    }

    @Override
    public void onStart2() {
        // Every non-null checked change recomputes the agree button's enabled state by calling
        // onDestroy.
        disposables.add(
                contentText.observeChecked()
                        .filter(c -> c != null)
                        .subscribe(c -> onDestroy())
        );

        disposables.add(
                agreeButton.observeClicks(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            // Steps are 1-based. With three steps, clicks on steps 1 and 2
                            // advance, and a click on step 3 emits agreement without changing the
                            // step.
                            int step = bundle.step;
                            int count = bundle.steps.size();

                            if(step == count) {
                                agreeSubject.onNext(true);
                            } else {
                                bundle.step = step + 1;

                                showStep();
                            }
                        })
        );
    }

    @Override
    public void onVisibilityChanged(boolean focused) {
        colors.setVisible(focused);

        // Both controls are disabled while focused, so the toggle cannot change and agreeing is
        // blocked during that time.
        contentText.setEnabled(!focused);
        agreeButton.setEnabled(!focused && contentText.checked);
    }

    @Override
    public boolean isLoading() {
        // Follows the color list's visibility, which onVisibilityChanged sets from the focus flag.
        return colors.isVisible();
    }

    @Override
    public void onDestroy() {
        // Same condition as in onVisibilityChanged, with the color list's visibility standing in
        // for the focus flag.
        agreeButton.setEnabled(contentText.checked && !colors.isVisible());
    }

    public DisclaimersBundle getBundle() {
        // Hands out bundle.clone() rather than the held bundle, which the agree handler keeps
        // advancing.
        return bundle.clone();
    }

    public Observable<Boolean> observeAgreed() {
        // hide() lets callers only observe agreement, never push values into the subject.
        return agreeSubject.hide();
    }

    public void showStep() {
        int step = bundle.step;
        int count =  bundle.steps.size();
        int index = step - 1;

        // Steps outside 1..count are ignored and leave the screen as it is, for example step 0 or
        // an empty step list.
        if(index < 0) return;
        if(index >= count) return;

        showStepNumber(step, count);

        DisclaimersStep disclaimer = bundle.steps.get(index);

        contentText.setText(Html.fromHtml(formatFine(appContext, disclaimer.getTextRes())));
        // Each newly shown step starts unchecked.
        contentText.setChecked(false);

        Drawable icon = ContextCompat.getDrawable(appContext, disclaimer.getImageRes());

        disclaimerText.setIcon(icon);
        // The icon item is hidden on step 3 only and shown on every other step.
        disclaimerText.setVisible(step != 3);
    }

}
