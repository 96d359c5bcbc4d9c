/*
 * Binds the report-issue screen's views to a ReportIssuePresenter. setModel stores the presenter
 * and registers it, and listeners on the presenter's nested observable objects turn change
 * callbacks into bits in mDirtyFlags through onFieldChange. executeBindings later snapshots and
 * clears those bits, reads only the model paths whose masks match, and pushes the values into two
 * text inputs, their hint layouts and three included child bindings. The long bitmask, guarded by
 * synchronized(this), is the only state shared between the callbacks and the rebind pass. Constant
 * button colors and labels are applied only when bit 0x800 is set, which invalidateAll does from
 * the constructor.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.main.map.ReportIssuePresenter;

public class FragmentReportIssueBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.RelativeLayout mRootLayout;

    @NonNull
    public final TextView description;

    @NonNull
    private final android.widget.EditText mSubjectInput;

    @NonNull
    private final android.support.design.widget.TextInputLayout mSubjectLayout;

    @NonNull
    private final android.widget.EditText mBodyInput;

    @NonNull
    public final android.support.design.widget.TextInputLayout mBodyLayout;

    @NonNull
    private final android.widget.LinearLayout mBodyContainer;

    /**
     * Child binding for the included progress layout; executeBindings runs its pending work and
     * hasPendingBindings checks it.
     */
    @Nullable
    private final ProgressBarBinding mProgressInclude;

    @Nullable
    private final com.zendatia.mobile.android.binding.RentalCardBinding mCancelButton;

    @Nullable
    public final com.zendatia.mobile.android.binding.RentalCardBinding mSendButton;

    /**
     * Created lazily in executeBindings and reused on every later pass; only the state it forwards
     * to is swapped.
     */
    private SubjectWatcher mSubjectWatcher;

    private BodyWatcher mBodyWatcher;

    /**
     * One bit per dependency. -1 marks everything dirty until the constructor's invalidateAll
     * replaces it with 0x800. Every read and write in this class happens inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot layout for mapBindings: the root (index 0) includes the progress layout at slot 6,
        // and the body container (index 5) includes two card-button layouts at slots 7 and 8.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(5, new String[]{"view_card_button", "view_card_button"}, new int[]{7, 8}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(0, new String[]{"view_progress"}, new int[]{6}, new int[]{R.layout.view_progress});
        sViewsWithIds = new SparseIntArray();
        // The description view has an id but no binding tag, so it is located by id and placed in
        // slot 9.
        sViewsWithIds.put(R.id.description, 9);
    }


    public FragmentReportIssueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of local observable slots, matching the ids 0–6 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7);
        // Walks the inflated tree into a 10-slot array: tagged views at 0–5, included child
        // bindings at 6–8 and the id-only description at 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.description = (TextView) bindings[9];
        this.mProgressInclude = (ProgressBarBinding) bindings[6];
        // Registers the included binding as a child of this one, so it takes part in this
        // binding's rebinds.
        setContainedBinding(this.mProgressInclude);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding marker tag that mapBindings used to locate this view.
        this.mRootLayout.setTag(null);
        this.mSubjectInput = (android.widget.EditText) bindings[2];
        this.mSubjectInput.setTag(null);
        this.mSubjectLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.mSubjectLayout.setTag(null);
        this.mBodyInput = (android.widget.EditText) bindings[4];
        this.mBodyInput.setTag(null);
        this.mBodyContainer = (android.widget.LinearLayout) bindings[5];
        this.mBodyContainer.setTag(null);
        this.mCancelButton = (RentalCardBinding) bindings[7];
        setContainedBinding(this.mCancelButton);
        this.mSendButton = (RentalCardBinding) bindings[8];
        setContainedBinding(this.mSendButton);
        this.mBodyLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        this.mBodyLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs after every field is assigned, because it dereferences the three child bindings and
        // requests the first rebind.
        invalidateAll();
    }

    @Nullable
    private ReportIssuePresenter mModel;

    @NonNull
    public static FragmentReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static FragmentReportIssueBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the caller is responsible for placing the
        // root view.
        return bind(inflater.inflate(R.layout.fragment_report_issue, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentReportIssueBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this exact layout variant. Any other tag, including none, fails
        // here instead of casting the wrong slots below.
        if (!"layout/fragment_report_issue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReportIssueBinding(bindingComponent, view);
    }


    /**
     * Slot 0 holds model.submitButton. A whole-object change (field id 0) sets 0x1, which is in
     * mask 0x841, so the send button's model is re-read and re-applied. Any other field id returns
     * false, meaning nothing here changed.
     */
    private boolean onChangeSubjectState(ButtonViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2 on a whole-object change.
     */
    private boolean onChangeSendButton(com.zendatia.mobile.android.binding.RentalCardBinding RentalCardBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds model.summaryField. Field 0 sets 0x4, which every subject mask contains. Field
     * 61 sets 0x80, found only in hint mask 0x8c4, and field 60 sets 0x100, found only in text
     * mask 0x944. For example, a lone 0x100 makes the next pass re-read summaryField.text and call
     * setText, but it skips the hint and the watcher.
     */
    private boolean onChangeSubjectText(TextInputState TextInputState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds model.colorHelper. Bit 0x8 is covered only by mask 0x848, which feeds the
     * progress include.
     */
    private boolean onChangeValidation(ColorListViewModel ColorListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds the presenter itself. It uses the same bit 0x40 as setModel, and every read
     * mask contains 0x40, so a whole-presenter change re-reads all paths.
     */
    private boolean onChangeEditState(ReportIssuePresenter ReportIssuePresenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds model.cancelButton. Bit 0x20 is covered only by mask 0x860, which re-applies
     * the cancel button model.
     */
    private boolean onChangeErrorState(ButtonViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds model.descriptionField. Field 0 sets 0x10 for all body updates. Field 61 sets
     * 0x200, found only in hint mask 0xa50, and field 60 sets 0x400, found only in text mask
     * 0xc50.
     */
    private boolean onChangeBodyState(TextInputState TextInputState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the presenter in slot 6 before storing it, so its whole-object changes reach
     * onChangeEditState. Bit 0x40 forces every model path to be re-read, and requestRebind
     * schedules that pass rather than running it here.
     */
    public void setModel(@Nullable ReportIssuePresenter Model) {
        updateRegistration(6, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding under property id 62.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number given to updateRegistration. The cast must match the type
        // registered in that slot, and an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSubjectState((ButtonViewModel) object, fieldId);
            case 1 :
                return onChangeSendButton((com.zendatia.mobile.android.binding.RentalCardBinding) object, fieldId);
            case 2 :
                return onChangeSubjectText((TextInputState) object, fieldId);
            case 3 :
                return onChangeValidation((ColorListViewModel) object, fieldId);
            case 4 :
                return onChangeBodyState((TextInputState) object, fieldId);
            case 5 :
                return onChangeErrorState((ButtonViewModel) object, fieldId);
            case 6 :
                return onChangeEditState((ReportIssuePresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Forwards text changes from the body EditText to the descriptionField state.
     */
    public static class BodyWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mState;
        public BodyWatcher setState(TextInputState TextInputState) {
            this.mState = TextInputState;
            // Returns null for a null state, so the adapter installs no listener rather than one
            // bound to nothing.
            return (this.mState == null? null: this);
        }
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // mState is non-null whenever this watcher is installed, because setState returns null
            // otherwise.
            this.mState.onTextChanged(text , start , before , count);
        }
    }

    /**
     * Forwards text changes from the subject EditText to the summaryField state. It uses the same
     * null-state rule as BodyWatcher.
     */
    public static class SubjectWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mState;
        public SubjectWatcher setState(TextInputState TextInputState) {
            this.mState = TextInputState;
            return (this.mState == null? null: this);
        }
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.mState.onTextChanged(text , start , before , count);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock. A callback that arrives during the pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Every value defaults to null. With no model, or a null nested object, the views receive
        // null text, hints and watchers.
        String ModelSummaryFieldHint = null;
        ButtonViewModel ModelSubmitButton = null;
        String ModelSummaryFieldText = null;
        ReportIssuePresenter ModelValue = mModel;
        ButtonViewModel ModelCancelButton = null;
        String ModelDescriptionFieldText = null;
        TextInputState ModelDescriptionField = null;
        SubjectWatcher ModelSummaryFieldWatcher = null;
        ColorListViewModel ModelColorHelper = null;
        TextInputState ModelSummaryField = null;
        BodyWatcher ModelDescriptionFieldWatcher = null;
        String ModelDescriptionFieldHint = null;

        // 0xffd covers every bit except 0x2. If none of them is set, the read section is skipped
        // entirely.
        if ((dirtyFlags & 0xffdL) != 0) {

            if ((dirtyFlags & 0x860L) != 0) {
                if (ModelValue != null) {
                    // read model.cancelButton
                    ModelCancelButton = ModelValue.cancelButton;
                }
                // Re-points slot 5 at the current cancel button object, or clears it when that
                // object is null, so a replaced object stops reporting here.
                updateRegistration(5, ModelCancelButton);
            }

            if ((dirtyFlags & 0x841L) != 0) {
                if (ModelValue != null) {
                    // read model.submitButton
                    ModelSubmitButton = ModelValue.submitButton;
                }
                updateRegistration(0, ModelSubmitButton);
            }

            // 0xe50 is the union of the three inner masks below, so descriptionField is read only
            // when at least one of its outputs needs updating.
            if ((dirtyFlags & 0xe50L) != 0) {
                if (ModelValue != null) {
                    // read model.descriptionField
                    ModelDescriptionField = ModelValue.descriptionField;
                }
                updateRegistration(4, ModelDescriptionField);

                // 0xc50 is 0x800, 0x400, 0x40 and 0x10. It leaves out 0x200, so a hint-only change
                // does not rewrite the body text.
                if ((dirtyFlags & 0xc50L) != 0) {
                    if (ModelDescriptionField != null) {
                        // read model.descriptionField.text
                        ModelDescriptionFieldText = ModelDescriptionField.text;
                    }
                }
                if ((dirtyFlags & 0xa50L) != 0) {
                    if (ModelDescriptionField != null) {
                        // read model.descriptionField.hint
                        ModelDescriptionFieldHint = ModelDescriptionField.hint;
                    }
                }
                // 0x850 contains only the whole-object, model and full bits, so text or hint
                // changes keep the current watcher.
                if ((dirtyFlags & 0x850L) != 0) {
                    if (ModelDescriptionField != null) {
                        // read model.descriptionField
                        ModelDescriptionFieldWatcher = (((mBodyWatcher == null) ? (mBodyWatcher = new BodyWatcher()) : mBodyWatcher).setState(ModelDescriptionField));
                    }
                }
            }

            if ((dirtyFlags & 0x848L) != 0) {
                if (ModelValue != null) {
                    // read model.colorHelper
                    ModelColorHelper = ModelValue.colorHelper;
                }
                updateRegistration(3, ModelColorHelper);
            }

            // 0x9c4 is the union of the three summaryField masks below.
            if ((dirtyFlags & 0x9c4L) != 0) {
                if (ModelValue != null) {
                    // read model.summaryField
                    ModelSummaryField = ModelValue.summaryField;
                }
                updateRegistration(2, ModelSummaryField);

                if ((dirtyFlags & 0x944L) != 0) {
                    if (ModelSummaryField != null) {
                        // read model.summaryField.text
                        ModelSummaryFieldText = ModelSummaryField.text;
                    }
                }
                if ((dirtyFlags & 0x8c4L) != 0) {
                    if (ModelSummaryField != null) {
                        // read model.summaryField.hint
                        ModelSummaryFieldHint = ModelSummaryField.hint;
                    }
                }
                if ((dirtyFlags & 0x844L) != 0) {
                    if (ModelSummaryField != null) {
                        // read model.summaryField
                        ModelSummaryFieldWatcher = (((mSubjectWatcher == null) ? (mSubjectWatcher = new SubjectWatcher()) : mSubjectWatcher).setState(ModelSummaryField));
                    }
                }
            }
        }
        // 0x800 is set by invalidateAll. These values come only from resources, so they are
        // applied once per full invalidation rather than on every model change.
        if ((dirtyFlags & 0x800L) != 0) {

                    this.mCancelButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
                    this.mCancelButton.setColorRed(getColorFromResource(getRoot(), R.color.color_white));
                    this.mCancelButton.setText(getRoot().getResources().getString(R.string.common_action_cancel));
                    this.mCancelButton.setTextColor(getColorFromResource(getRoot(), R.color.color_blue_middle));

                    this.mSendButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
                    this.mSendButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
                    this.mSendButton.setText(getRoot().getResources().getString(R.string.common_action_send));

        }

        if ((dirtyFlags & 0x848L) != 0) {

                    // The progress include is driven by colorHelper. It receives null when the
                    // model has none.
                    mProgressInclude.setModel(ModelColorHelper);
        }
        if ((dirtyFlags & 0x841L) != 0) {

                    // The send button's state object comes from model.submitButton.
                    this.mSendButton.setRental(ModelSubmitButton);
        }
        if ((dirtyFlags & 0x944L) != 0) {

                    // TextViewBindingAdapter.setText skips the update when the text already
                    // matches, so echoing typed text back does not reset the cursor.
                    TextViewBindingAdapter.setText(this.mSubjectInput, ModelSummaryFieldText)
                ;
        }
        if ((dirtyFlags & 0x844L) != 0) {

                    // Only the on-change slot is used. A null watcher, when summaryField is null,
                    // leaves the input with no on-change listener.
                    TextViewBindingAdapter.setTextWatcher(this.mSubjectInput, (TextViewBindingAdapter.BeforeTextChanged)null, ModelSummaryFieldWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x860L) != 0) {

                    this.mCancelButton.setRental(ModelCancelButton);
        }
        if ((dirtyFlags & 0xc50L) != 0) {

                    TextViewBindingAdapter.setText(this.mBodyInput, ModelDescriptionFieldText)
                ;
        }
        if ((dirtyFlags & 0x850L) != 0) {

                    TextViewBindingAdapter.setTextWatcher(this.mBodyInput, (TextViewBindingAdapter.BeforeTextChanged)null, ModelDescriptionFieldWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // The hint read from summaryField is applied to mBodyLayout under mask 0x8c4.
        if ((dirtyFlags & 0x8c4L) != 0) {

                    TextInputLayoutAdapter.setHint(this.mBodyLayout, ModelSummaryFieldHint);
        }
        // The hint read from descriptionField is applied to mSubjectLayout under mask 0xa50.
        if ((dirtyFlags & 0xa50L) != 0) {

                    TextInputLayoutAdapter.setHint(this.mSubjectLayout, ModelDescriptionFieldHint);
        }

        // Children run after this binding has passed them their new models, so they render those
        // values in the same pass.
        executeBindingsOn(mProgressInclude);
        executeBindingsOn(mCancelButton);
        executeBindingsOn(mSendButton);
    }

    /**
     * Returns true if there are pending changes.
     */
    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits first, then each child binding in turn.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mProgressInclude.hasPendingBindings()) {
            return true;
        }
        if (mCancelButton.hasPendingBindings()) {
            return true;
        }
        if (mSendButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates any pending data-binding expressions.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x800 appears in every mask in executeBindings, so the next
            // pass re-reads and re-applies everything.
            mDirtyFlags = 0x800L;
        }
        // The children are invalidated too, so their own values are re-applied on the next pass.
        mProgressInclude.invalidateAll();
        mCancelButton.invalidateAll();
        mSendButton.invalidateAll();
        requestRebind();
    }

}
