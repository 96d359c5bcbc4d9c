/*
 * Connects the quiz-failure layout to a QuizRetryViewModel and hands its retry button model to the
 * included card-button binding. setQuizFail registers the view model under local id 0, and
 * executeBindings registers its retryButton under local id 1 and forwards it through setRental.
 * mDirtyFlags uses 1 for the view model, 2 for the button and 4 for a full refresh. The
 * constructor calls invalidateAll, so the first pass sets both colors and the button.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.training.quiz.QuizRetryViewModel;

public class FragmentQuizFailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final RentalCardBinding cardButtonsInclude;
    @Nullable
    private QuizRetryViewModel quizFail;
    private long mDirtyFlags = -1L;

    static {
        // There are three slots: 0 is the ScrollView root, 1 is the LinearLayout, and 2 is the
        // card-button include nested under slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, new String[]{"view_card_button"}, new int[]{2},
                new int[]{R.layout.view_card_button});
        sViewsWithIds = null;
    }

    public FragmentQuizFailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // Two observable slots, for local ids 0 and 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.cardButtonsInclude = (RentalCardBinding) bindings[2];
        setContainedBinding(cardButtonsInclude);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentQuizFailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuizFailBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the root.
        return bind(inflater.inflate(R.layout.fragment_quiz_fail, null, false),
                bindingComponent);
    }

    @NonNull
    public static FragmentQuizFailBinding bind(@NonNull View view,
                                               @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_quiz_fail is accepted.
        if (!"layout/fragment_quiz_fail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuizFailBinding(bindingComponent, view);
    }

    private boolean onChangeQuizFail(QuizRetryViewModel quizFail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSummary(ButtonViewModel summary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers before storing, so later view model changes reach onChangeQuizFail. Flag 1 makes
     * the next pass re-read retryButton.
     */
    public void setQuizFail(@Nullable QuizRetryViewModel quizFail) {
        updateRegistration(0, quizFail);
        this.quizFail = quizFail;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeQuizFail((QuizRetryViewModel) object, fieldId);
            case 1:
                return onChangeSummary((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-pass schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ButtonViewModel nextButton = null;
        QuizRetryViewModel quizFail = this.quizFail;

        // Mask 7 covers all three flags. For example, a retry-button change sets 2, which passes
        // here and at the setRental check but not the colors check (2 & 4 == 0).
        if ((dirtyFlags & 7) != 0) {
            if (quizFail != null) {
                // retryButton is re-read and re-registered every time this block runs, so a
                // replaced button object is followed. A null view model leaves it null.
                nextButton = quizFail.retryButton;
            }
            updateRegistration(1, nextButton);
        }
        // Only a full refresh sets 4, so the colors are read from resources once per
        // invalidateAll.
        if ((dirtyFlags & 4) != 0) {
            this.cardButtonsInclude.setColorGray(getColorFromResource(getRoot(),
                    R.color.color_widget_disabled));
            this.cardButtonsInclude.setColorRed(getColorFromResource(getRoot(),
                    R.color.color_widget_enabled));
        }
        if ((dirtyFlags & 7) != 0) {
            this.cardButtonsInclude.setRental(nextButton);
        }
        // The include runs after setRental, so it applies the new model in this pass.
        executeBindingsOn(this.cardButtonsInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work also counts the include's own dirty state.
        return this.cardButtonsInclude.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 alone is enough, because it satisfies both masks in executeBindings.
            mDirtyFlags = 4l;
        }
        this.cardButtonsInclude.invalidateAll();
        requestRebind();
    }
}
