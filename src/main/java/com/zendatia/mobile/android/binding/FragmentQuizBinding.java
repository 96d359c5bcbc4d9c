/*
 * Connects the quiz fragment layout to a QuizPresenter. setQuiz stores and registers the
 * presenter, and executeBindings registers each of its child observables (question, list state,
 * feedback state, loader, texts and buttons) under its own local id. A change on any of them
 * reaches onFieldChange, which routes it to an onChange method that ORs one bit into mDirtyFlags
 * and reports whether a rebind is needed. executeBindings then snapshots and clears those bits,
 * re-reads only the values whose mask meets the snapshot, and pushes them into the views and the
 * two included bindings. invalidateAll sets a bit that every value mask contains, and the
 * constructor calls it, so the first pass fills everything.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.training.controller.QuizItemAdapter;
import com.zendatia.mobile.android.training.quiz.QuizPresenter;

/**
 * The class-wide suppression covers the generic cast to ListStateViewModel<QuizItemAdapter> in
 * onFieldChange.
 */
@SuppressWarnings("unchecked")
public class FragmentQuizBinding extends ViewDataBinding {
    /**
     * Describes the two layouts included under root slot 0. It is set once in the static block and
     * read by mapBindings in every constructor call.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for the two views that are found by id rather than by binding
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final TextView firstActionText;
    @NonNull
    public final TextView secondActionText;
    @NonNull
    public final TextView thirdActionText;
    /**
     * Included card-button binding. Its colors are set only on a full refresh, and it receives the
     * next-button model whenever bit 9, 10 or 25 is dirty.
     */
    @Nullable
    public final RentalCardBinding cardButtonsInclude;
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final AspectRatioFrameLayout videoFrame;
    /**
     * Included progress binding, which executeBindings feeds with the presenter's loader model.
     */
    @Nullable
    private final ProgressBarBinding progressInclude;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final LinearLayout offlineLayout;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout emptyLayout;
    @NonNull
    private final ImageView iconImage;
    @NonNull
    private final TextView statusText;
    /**
     * The presenter is read once into a local at the start of each pass, so every value in that
     * pass comes from the same presenter.
     */
    @Nullable
    private QuizPresenter quiz;
    /**
     * Bits 0–10 match local observable ids 0–10, with bit 9 for the presenter itself. Bits 11–24
     * mark single properties of those objects, and bit 25 (0x2000000) is the full-refresh bit from
     * invalidateAll. Every method touches it only inside synchronized(this). The -1 start value is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are 18 slots: 0–13 for tagged views, 14–15 for the includes, and 16–17 for the
        // views in the id map below.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Both includes are children of root slot 0 and land in slots 14 and 15, which the
        // constructor casts to ProgressBarBinding and RentalCardBinding.
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{14, 15},
                new int[]{R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_frame, 16);
        sViewsWithIds.put(R.id.surface_view, 17);
    }

    public FragmentQuizBinding(@NonNull android.databinding.DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // 11 is the number of observable slots, matching local ids 0–10 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 11);
        // mapBindings walks the view tree once and fills the array by slot index. Each cast below
        // must match the view type in that slot, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18,
                sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[13];
        // Clearing the tag removes the binding marker that mapBindings used. Every tagged view
        // gets the same treatment, while surfaceView and videoFrame, found by id, are left alone.
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[12];
        this.contentLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.buttonsLayout = (LinearLayout) bindings[4];
        this.buttonsLayout.setTag(null);
        this.progressInclude = (ProgressBarBinding) bindings[14];
        // Marks the include as owned by this binding, which then drives it through invalidateAll,
        // hasPendingBindings and executeBindingsOn.
        setContainedBinding(progressInclude);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.offlineLayout = (LinearLayout) bindings[10];
        this.offlineLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[7];
        this.emptyLayout.setTag(null);
        this.iconImage = (ImageView) bindings[8];
        this.iconImage.setTag(null);
        this.statusText = (TextView) bindings[9];
        this.statusText.setTag(null);
        this.firstActionText = (TextView) bindings[2];
        this.firstActionText.setTag(null);
        this.secondActionText = (TextView) bindings[1];
        this.secondActionText.setTag(null);
        this.thirdActionText = (TextView) bindings[3];
        this.thirdActionText.setTag(null);
        this.cardButtonsInclude = (RentalCardBinding) bindings[15];
        setContainedBinding(cardButtonsInclude);
        this.surfaceView = (SurfaceView) bindings[17];
        this.videoFrame = (AspectRatioFrameLayout) bindings[16];
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pass populates every view and
        // both includes.
        invalidateAll();
    }

    @NonNull
    public static FragmentQuizBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuizBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself.
        return bind(inflater.inflate(R.layout.fragment_quiz, null, false),
                bindingComponent);
    }

    @NonNull
    public static FragmentQuizBinding bind(@NonNull View view,
                                           @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the fragment_quiz layout tag. A view from another layout, or one
        // with no tag, is rejected before any slot is cast.
        if (!"layout/fragment_quiz_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuizBinding(bindingComponent, view);
    }

    /**
     * Handler for local id 5. fieldId 0 sets bit 5 and fieldId 52 sets bit 22; both bits are in
     * mask 0x2400220, so either one refreshes secondActionText. Any other fieldId returns false
     * and schedules nothing.
     */
    private boolean onChangeFirstAction(ItemState firstAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 4194304L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each recognized fieldId sets its own bit, so only what depends on that field is reapplied.
     * For example, fieldId 49 sets 4096 (bit 12), which is in the state mask 0x2001202 but not in
     * the recycler setup mask 0x203c202, so only the four visibilities are recomputed. fieldId 0
     * sets bit 1, which every list mask includes.
     */
    private boolean onChangeList(ListStateViewModel<QuizItemAdapter> list, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                mDirtyFlags |= 4096L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 8192L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 16384L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 32768L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 65536L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 131072L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 262144L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 524288L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only fieldId 0 is handled. Bit 3 makes the loader model be passed to progressInclude again.
     */
    private boolean onChangeProgress(ColorListViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 sets bit 2 and fieldId 63 sets bit 20. Both are in mask 0x2100204, which
     * recomputes the question and answered visibility pair.
     */
    private boolean onChangeStateFlags(AgreementState stateFlags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 1048576L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0 and 11 both fall in mask 0x2000a01, which re-reads the question text into titleText.
     */
    private boolean onChangeQuestion(ItemState question, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 is in every value mask except the colors-only 0x2000000, so a whole-presenter change
     * re-reads and re-registers every child observable.
     */
    private boolean onChangeQuiz(QuizPresenter quiz, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 4 and 21 both fall in mask 0x2200210, which re-reads the subtitle text.
     */
    private boolean onChangeSubtitle(ItemState subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 2097152L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 lies outside the 0x3ffff7f gate and every later mask. A pass triggered by it
     * recomputes no value and only runs the two includes.
     */
    private boolean onChangeCardButtons(RentalCardBinding cardButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 8 and 24 both fall in mask 0x3000300, which refreshes thirdActionText.
     */
    private boolean onChangeThirdAction(ItemState thirdAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 16777216L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 makes executeBindings pass the model to cardButtonsInclude.setRental again.
     */
    private boolean onChangeSummary(ButtonViewModel summary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 6 and 23 both fall in mask 0x2800240, which writes the next-button text into
     * firstActionText.
     */
    private boolean onChangeSecondAction(ButtonViewModel secondAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 8388608L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the presenter under local id 9 before storing it, so its later changes arrive in
     * onChangeQuiz. Bit 9 then renews child registrations 0–6, 8 and 10 on the next pass.
     */
    public void setQuiz(@Nullable QuizPresenter quiz) {
        updateRegistration(9, quiz);
        this.quiz = quiz;
        synchronized (this) {
            mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(62);
        // Views are not touched here. The work is deferred to the next executeBindings pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id selects the observable slot, and each cast must match the type registered
        // under that id. A true result tells the base class a rebind is needed; unknown ids fall
        // through to false.
        switch (localFieldId) {
            case 0:
                return onChangeQuestion((ItemState) object, fieldId);
            case 1:
                return onChangeList((ListStateViewModel<QuizItemAdapter>) object, fieldId);
            case 2:
                return onChangeStateFlags((AgreementState) object, fieldId);
            case 3:
                return onChangeProgress((ColorListViewModel) object, fieldId);
            case 4:
                return onChangeSubtitle((ItemState) object, fieldId);
            case 5:
                return onChangeFirstAction((ItemState) object, fieldId);
            case 6:
                return onChangeSecondAction((ButtonViewModel) object, fieldId);
            case 7:
                return onChangeCardButtons((RentalCardBinding) object, fieldId);
            case 8:
                return onChangeThirdAction((ItemState) object, fieldId);
            case 9:
                return onChangeQuiz((QuizPresenter) object, fieldId);
            case 10:
                return onChangeSummary((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving while views are being updated sets
        // a fresh bit and triggers another pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuizPresenter quiz = this.quiz;
        CharSequence subtitle;
        CharSequence questionText;
        RecyclerView.ItemAnimator itemAnimator;
        QuizItemAdapter listAdapter;
        ColorListViewModel progress;
        RecyclerView.LayoutManager layoutManager;
        String listTitle;
        CharSequence nextButtonText;
        CharSequence questionNumberText;
        CharSequence checkText;
        ButtonViewModel submitEnabled;
        int questionVisibility;
        int answeredVisibility;
        int progressVisibility;
        int listVisibility;
        int emptyVisibility;
        int offlineVisibility;
        boolean animate;
        int messageRes;
        RecyclerView.ItemDecoration itemDecoration;
        // 0x3ffff7f is every bit from 0 to 25 except bit 7. Values are recomputed for any pending
        // change except one from the card-button slot.
        if ((dirtyFlags & 0x3ffff7fL) != 0L) {
            // Bits 0, 9, 11 and 25: the question object, the presenter, the question property, or
            // a full refresh.
            if ((dirtyFlags & 0x2000a01L) != 0L) {
                ItemState question;
                if (quiz != null) {
                    question = quiz.getQuestionText();
                } else {
                    question = null;
                }
                // Re-registers local id 0 on whatever question object the presenter now returns,
                // so onChangeQuestion follows the current instance.
                updateRegistration(0, question);
                if (question != null) {
                    questionText = question.getText();
                } else {
                    questionText = null;
                }
            } else {
                questionText = null;
            }
            // Bits 1, 9, 12–19 and 25. The list is fetched and re-registered, then each sub-mask
            // below picks the fields that changed.
            if ((dirtyFlags & 0x20ff202L) != 0L) {
                ListStateViewModel list;
                if (quiz != null) {
                    list = quiz.getQuizView();
                } else {
                    list = null;
                }
                updateRegistration(1, list);
                // Bits 14–17 (list fieldIds 22, 29, 30 and 31) feed the RecyclerView setup. A null
                // list yields null parts and animate false.
                if ((dirtyFlags & 0x203c202L) != 0L && list != null) {
                    layoutManager = list.getLayoutManager();
                    itemAnimator = list.itemAnimator;
                    animate = list.isAnimate();
                    itemDecoration = list.itemDecoration;
                } else {
                    itemAnimator = null;
                    itemDecoration = null;
                    layoutManager = null;
                    animate = false;
                }
                if ((dirtyFlags & 0x2080202L) != 0L && list != null) {
                    listTitle = list.title;
                } else {
                    listTitle = null;
                }
                long stateDirtyFlags = dirtyFlags & 0x2001202L;
                if (stateDirtyFlags != 0L) {
                    ListStateViewModel.ViewState state;
                    if (list != null) {
                        state = list.state;
                    } else {
                        state = null;
                    }
                    // A null list gives a null state, so all four flags are false and every view
                    // in the group gets 8.
                    boolean isProgress = state == ListStateViewModel.ViewState.PROGRESS;
                    boolean isEmpty = state == ListStateViewModel.ViewState.EMPTY;
                    boolean isOffline = state == ListStateViewModel.ViewState.OFFLINE;
                    boolean isList = state == ListStateViewModel.ViewState.LIST;
                    // marks which branch of each state check was taken
                    if (stateDirtyFlags != 0L) {
                        // These bits (26 and up) are set only on the local copy and appear in no
                        // mask tested below, so they do not change which views update.
                        dirtyFlags |= isProgress ? 0x80000000L : 0x40000000L;
                    }
                    if ((dirtyFlags & 0x2001202L) != 0L) {
                        dirtyFlags |= isEmpty ? 0x20000000L : 0x10000000L;
                    }
                    if ((dirtyFlags & 0x2001202L) != 0L) {
                        dirtyFlags |= isOffline ? 0x8000000L : 0x4000000L;
                    }
                    if ((dirtyFlags & 0x2001202L) != 0L) {
                        dirtyFlags |= isList ? 0x2000000000L : 0x1000000000L;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE, and at most one of the four is
                    // visible. For example, EMPTY shows only emptyLayout.
                    progressVisibility = isProgress ? 0 : 8;
                    emptyVisibility = isEmpty ? 0 : 8;
                    offlineVisibility = isOffline ? 0 : 8;
                    listVisibility = isList ? 0 : 8;
                } else {
                    // These are placeholders: the views read these values only under the same
                    // 0x2001202 mask, so they are never applied when this branch runs.
                    emptyVisibility = 0;
                    progressVisibility = 0;
                    offlineVisibility = 0;
                    listVisibility = 0;
                }
                if ((dirtyFlags & 0x2002202L) != 0L && list != null) {
                    // Bit 13 (list fieldId 1) selects the adapter alone, so a new adapter does not
                    // rerun the layout setup.
                    listAdapter = (QuizItemAdapter) list.adapter;
                } else {
                    listAdapter = null;
                }
                if ((dirtyFlags & 0x2040202L) != 0L && list != null) {
                    // Bit 18 (fieldId 17). A value of 0 reaches setImageResource, which leaves the
                    // icon without a drawable.
                    messageRes = list.messageRes;
                } else {
                    messageRes = 0;
                }
            } else {
                itemAnimator = null;
                itemDecoration = null;
                listTitle = null;
                listAdapter = null;
                layoutManager = null;
                emptyVisibility = 0;
                progressVisibility = 0;
                listVisibility = 0;
                offlineVisibility = 0;
                messageRes = 0;
                animate = false;
            }
            // Bits 2, 9, 20 and 25: the feedback state, the presenter, the feedback property, or a
            // full refresh.
            long acceptedDirtyFlags = dirtyFlags & 0x2100204L;
            if (acceptedDirtyFlags != 0L) {
                AgreementState stateFlags;
                if (quiz != null) {
                    stateFlags = quiz.getFeedbackText();
                } else {
                    stateFlags = null;
                }
                updateRegistration(2, stateFlags);
                boolean accepted;
                if (stateFlags != null) {
                    // A null feedback state counts as not accepted.
                    accepted = stateFlags.isVisible();
                } else {
                    accepted = false;
                }
                if (acceptedDirtyFlags != 0L) {
                    if (accepted) {
                        dirtyFlags |= 0x200000000L | 0x800000000L;
                    } else {
                        dirtyFlags |= 0x100000000L | 0x400000000L;
                    }
                }
                // The two visibilities are complementary. Accepted hides title, subtitle and
                // content (8) and shows the answer buttons (0); not accepted does the reverse.
                questionVisibility = accepted ? 8 : 0;
                answeredVisibility = accepted ? 0 : 8;
            } else {
                questionVisibility = 0;
                answeredVisibility = 0;
            }
            if ((dirtyFlags & 0x2000208L) != 0L) {
                if (quiz != null) {
                    progress = quiz.getLoader();
                } else {
                    progress = null;
                }
                // Registers local id 3 on the loader so onChangeProgress can mark bit 3.
                updateRegistration(3, progress);
            } else {
                progress = null;
            }
            if ((dirtyFlags & 0x2200210L) != 0L) {
                ItemState subtitleState;
                if (quiz != null) {
                    subtitleState = quiz.getDescriptionText();
                } else {
                    subtitleState = null;
                }
                // Local id 4 follows the current subtitle object, and a null presenter or subtitle
                // yields null text.
                updateRegistration(4, subtitleState);
                if (subtitleState != null) {
                    subtitle = subtitleState.getText();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x2400220L) != 0L) {
                ItemState questionNumber;
                if (quiz != null) {
                    questionNumber = quiz.getQuestionNumberText();
                } else {
                    questionNumber = null;
                }
                // Local id 5 follows the current question-number object, whose changes go through
                // onChangeFirstAction.
                updateRegistration(5, questionNumber);
                if (questionNumber != null) {
                    questionNumberText = questionNumber.getText();
                } else {
                    questionNumberText = null;
                }
            } else {
                questionNumberText = null;
            }
            if ((dirtyFlags & 0x2800240L) != 0L) {
                ButtonViewModel nextButton;
                if (quiz != null) {
                    nextButton = quiz.getNextButton();
                } else {
                    nextButton = null;
                }
                // Local id 6 follows the current next-button object, whose changes go through
                // onChangeSecondAction.
                updateRegistration(6, nextButton);
                if (nextButton != null) {
                    nextButtonText = nextButton.getText();
                } else {
                    nextButtonText = null;
                }
            } else {
                nextButtonText = null;
            }
            if ((dirtyFlags & 0x3000300L) != 0L) {
                ItemState check;
                if (quiz != null) {
                    check = quiz.getCheckText();
                } else {
                    check = null;
                }
                // Local id 8 follows the current check object, whose changes go through
                // onChangeThirdAction.
                updateRegistration(8, check);
                if (check != null) {
                    checkText = check.getText();
                } else {
                    checkText = null;
                }
            } else {
                checkText = null;
            }
            // Fetches the same getNextButton result as above but registers it under local id 10.
            // Its changes therefore go through onChangeSummary (bit 10) and pass it to
            // cardButtonsInclude again.
            if ((dirtyFlags & 0x2000600L) != 0L) {
                if (quiz != null) {
                    submitEnabled = quiz.getNextButton();
                } else {
                    submitEnabled = null;
                }
                updateRegistration(10, submitEnabled);
            } else {
                submitEnabled = null;
            }
        } else {
            // This branch is reached only when no bit but 7 is pending. Every later mask then
            // misses, so these defaults are never written to views.
            subtitle = null;
            questionText = null;
            itemDecoration = null;
            itemAnimator = null;
            listAdapter = null;
            progress = null;
            layoutManager = null;
            listTitle = null;
            nextButtonText = null;
            questionNumberText = null;
            checkText = null;
            submitEnabled = null;
            questionVisibility = 0;
            answeredVisibility = 0;
            progressVisibility = 0;
            listVisibility = 0;
            emptyVisibility = 0;
            offlineVisibility = 0;
            animate = false;
            messageRes = 0;
        }
        // Each view write below uses the same mask that computed its value, so a value is written
        // only in a pass that recomputed it.
        if ((dirtyFlags & 0x2000a01L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, questionText);
        }
        if ((dirtyFlags & 0x2100204L) != 0L) {
            this.titleText.setVisibility(questionVisibility);
            this.subtitleText.setVisibility(questionVisibility);
            this.contentLayout.setVisibility(questionVisibility);
            this.buttonsLayout.setVisibility(answeredVisibility);
            this.firstActionText.setVisibility(answeredVisibility);
            this.thirdActionText.setVisibility(answeredVisibility);
        }
        if ((dirtyFlags & 0x2200210L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        // The four visibilities are applied together, and exactly these four views show the list
        // state.
        if ((dirtyFlags & 0x2001202L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
            this.offlineLayout.setVisibility(offlineVisibility);
            this.recyclerView.setVisibility(listVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0x2000208L) != 0L) {
            // progressInclude receives the loader, or null, and applies it when executeBindingsOn
            // runs below.
            this.progressInclude.setModel(progress);
        }
        if ((dirtyFlags & 0x2002202L) != 0L) {
            RecyclerViewBindings.setAdapter(this.recyclerView, listAdapter);
        }
        // Bits 14–17 alone rerun setupRecyclerView, so an adapter change (bit 13) leaves animator,
        // layout manager and decoration as they were.
        if ((dirtyFlags & 0x203c202L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView,
                    animate, itemAnimator, layoutManager, itemDecoration);
        }
        if ((dirtyFlags & 0x2040202L) != 0L) {
            this.iconImage.setImageResource(messageRes);
        }
        if ((dirtyFlags & 0x2080202L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, listTitle);
        }
        if ((dirtyFlags & 0x2800240L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstActionText, nextButtonText);
        }
        if ((dirtyFlags & 0x2400220L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondActionText, questionNumberText);
        }
        if ((dirtyFlags & 0x3000300L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdActionText, checkText);
        }
        // Only the full-refresh bit reaches here, so the two colors are read from resources once
        // per invalidateAll rather than on every change.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            this.cardButtonsInclude.setColorGray(getColorFromResource(getRoot(),
                    R.color.color_widget_disabled));
            this.cardButtonsInclude.setColorRed(getColorFromResource(getRoot(),
                    R.color.color_widget_enabled));
        }
        if ((dirtyFlags & 0x2000600L) != 0L) {
            this.cardButtonsInclude.setRental(submitEnabled);
        }
        // Includes run after their inputs were set above, so they apply this pass's values in the
        // same pass.
        executeBindingsOn(this.progressInclude);
        executeBindingsOn(this.cardButtonsInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this binding or either include has dirty state.
        return this.progressInclude.hasPendingBindings() ||
                this.cardButtonsInclude.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwriting rather than OR-ing is enough, because bit 25 is in every mask that
            // executeBindings tests.
            mDirtyFlags = 33554432l;
        }
        // Includes keep their own dirty state, which this binding's flags do not cover, so they
        // are invalidated separately.
        this.progressInclude.invalidateAll();
        this.cardButtonsInclude.invalidateAll();
        requestRebind();
    }
}
