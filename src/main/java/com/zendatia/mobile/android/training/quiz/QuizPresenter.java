/*
 * Runs a multi-step quiz as a small state machine driven by the next button. showQuestion lists a
 * step's answers and sets state QUESTION; a click then calls showFeedback, which grades the
 * selection, stores the result in the bundle and picks NEXT, SUCCESS or FAIL through nextState. A
 * click in NEXT moves the bundle to the following step, and a click in SUCCESS or FAIL pushes TRUE
 * or FALSE into finishSubject, which observeQuizFinished turns into a boolean. The bundle's step
 * number and current result survive into onResume, where advance shows either the question or its
 * feedback again.
 */
package com.zendatia.mobile.android.training.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import kotlin.Unit;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.training.controller.QuizItemAdapter;
import com.zendatia.mobile.android.training.model.Answer;
import com.zendatia.mobile.android.training.model.QuizBundle;
import com.zendatia.mobile.android.training.model.QuizStep;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public final class QuizPresenter extends BaseViewModel<QuizBundle> {
    private final ColorListViewModel colors;
    private final QuizItemAdapter quizController;
    private final ListStateViewModel<QuizItemAdapter> quizView;
    private final ItemState questionNumberText;
    private final ItemState questionText;
    private AgreementState submitEnabled;
    private final ItemState checkText;
    private final ItemState feedbackText;
    private final ItemState descriptionText;
    /**
     * Decides what the next button does in handleState; stays null until a question or its
     * feedback has been shown, and a click in that case does nothing.
     */
    private QuizState state;
    private final ButtonViewModel nextButton;
    private final kotlin.jvm.functions.Function1<String, Unit> playMovie;
    private final kotlin.jvm.functions.Function0<Unit> stopMovie;
    /**
     * Steps are numbered from one through bundle.step, so step 1 maps to index 0 of this list.
     */
    private List<? extends QuizStep> steps;
    /**
     * Holds progress (step number, current and total result) and is filled from incoming values by
     * onValue, not replaced.
     */
    private final QuizBundle bundle = new QuizBundle();
    /**
     * BehaviorSubject, so a new subscriber gets the latest finish value at once; resetFinish
     * pushes NONE, which observeQuizFinished filters out.
     */
    private final BehaviorSubject<QuizFinishValue> finishSubject;

    public final ButtonViewModel getNextButton() {
        return nextButton;
    }

    public final ItemState getQuestionNumberText() {
        return questionNumberText;
    }

    public final ItemState getQuestionText() {
        return questionText;
    }

    public final ItemState getCheckText() {
        return checkText;
    }

    public final ItemState getFeedbackText() {
        return feedbackText;
    }

    public final ItemState getDescriptionText() {
        return descriptionText;
    }

    public final AgreementState getSubmitEnabled() {
        return submitEnabled;
    }

    public final ListStateViewModel<QuizItemAdapter> getQuizView() {
        return quizView;
    }

    public final ColorListViewModel getLoader() {
        return colors;
    }

    public QuizBundle getBundle() {
        return bundle;
    }

    /**
     * Invoked by the answer adapter through NextPressedAction; while a question shows, it enables
     * the button only when the number of selected answers equals the number of correct ones.
     */
    public final void onNextPressed() {
        if (QuizPresenter.this.state == QuizState.QUESTION) {
            QuizStep step = QuizPresenter.this.currentStep();
            QuizPresenter.this.nextButton.setEnabled(QuizPresenter.this.hasAllAnswersSelected(step));
        }
    }

    public final Observable<Boolean> observeQuizFinished() {
        // TRUE maps to true and FALSE to false; NONE never reaches the mapper.
        Observable<Boolean> observable = QuizPresenter.this.finishSubject.hide().filter(NotNoneFilter.INSTANCE).map(TrueMapper.INSTANCE);
        return observable;
    }

    public final void resetFinish() {
        QuizPresenter.this.finishSubject.onNext(QuizFinishValue.NONE);
    }

    @Override
    public void onValue(QuizBundle quizBundle) {
        // Copies the incoming state into the existing bundle, so references handed out by
        // getBundle stay valid.
        bundle.fill(quizBundle);
    }

    public final void setSteps(List<? extends QuizStep> list) {
        QuizPresenter.this.steps = list;
        // Shows the current step at once, as a question or as feedback depending on the stored
        // result.
        QuizPresenter.this.advance();
    }

    @Override
    public void setLoading(boolean b) {
        colors.setVisible(b);
        // The next button is disabled while the loader shows and enabled again when it hides,
        // whatever the quiz state.
        nextButton.setEnabled(!b);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current step before subscribing, so a resumed screen shows the same question
        // or feedback it had before.
        QuizPresenter.this.advance();
        CompositeDisposable disposable = getPauseDisposables();
        ButtonViewModel button = QuizPresenter.this.nextButton;
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Button clicks drive the state machine; the subscription lives in the pause disposables
        // and ends with them.
        disposable.add(button.observeClicks(scheduler).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) {
                QuizPresenter.this.handleState();
            }
        }));
        // Every finish value, including the NONE from resetFinish, disables the next button.
        getPauseDisposables().add(QuizPresenter.this.finishSubject.hide().subscribe(new Consumer<QuizFinishValue>() {
            @Override
            public void accept(QuizFinishValue quizFinishValue) {
                QuizPresenter.this.getNextButton().setEnabled(false);
            }
        }));
    }

    @Override
    public void onPause() {
        // Sets up the list view, its empty-state texts and the loader colors.
        quizView.setAdapter(quizController);
        quizView.setMessageRes(R.drawable.no_internet_connection);
        quizView.setTitle(getContext().getString(R.string.screen_rental_scooters_list_empty));
        quizView.setPageSize(R.drawable.no_internet_connection);
        quizView.setSubtitle(getContext().getString(R.string.error_network_no_connection));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        quizView.setLayout(false, new DefaultItemAnimator(), layoutManager, new ListDividerDecoration(getContext()));
        colors.addColors(getContext(), Integer.valueOf(R.color.color_blue_light), Integer.valueOf(R.color.color_blue_middle), Integer.valueOf(R.color.color_blue_dark), Integer.valueOf(R.color.color_blue_middle));
    }

    @Override
    public boolean canRetry() {
        return colors.isVisible();
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        quizController.clearItems();
    }

    private final QuizStep currentStep() {
        QuizStep result = null;
        int stepNumber = bundle.step;
        List<? extends QuizStep> stepList = steps;
        // Returns null for step 0, for a step past the end or when no steps are set, and the show
        // methods then leave the screen unchanged.
        if ((stepList != null && stepNumber > 0) && stepNumber <= stepList.size()) {
            result = stepList.get(stepNumber - 1);
        }
        return result;
    }

    private final boolean isLastStep() {
        int stepNumber = bundle.step;
        List<? extends QuizStep> stepList = steps;
        // True when the one-based step number equals the step count, e.g. step 3 of 3.
        return stepNumber == stepList.size();
    }

    /**
     * QUESTION grades the answers, NEXT resets the result and shows the following question, and
     * FAIL or SUCCESS report the outcome through finishSubject.
     */
    private final void handleState() {
        if (state != null) {
            switch (state) {
                case QUESTION:
                    showFeedback();
                    return;
                case NEXT:
                    // The result is reset to NONE before showQuestion so that a later advance
                    // shows the new question rather than feedback.
                    bundle.step++;
                    bundle.currentResult = QuizBundle.QuizResult.NONE;
                    showQuestion();
                    return;
                case FAIL:
                    finishSubject.onNext(QuizFinishValue.FALSE);
                    return;
                case SUCCESS:
                    finishSubject.onNext(QuizFinishValue.TRUE);
                    return;
                default:
                    return;
            }
        }
    }

    private final void advance() {
        // A NONE result means the current step has not been graded yet.
        if (bundle.currentResult.isNone()) {
            showQuestion();
        } else {
            showFeedback();
        }
    }

    public final void showLoading() {
        quizView.showProgress();
    }

    public final void showContent() {
        quizView.showList();
    }

    public final void showError() {
        quizView.showEmpty();
    }

    private final void showFeedback() {
        QuizStep step = currentStep();
        if (step != null) {
            String movieFile = step.video;
            String correctFeedback = step.successMessage;
            String description = step.explanation;
            int stepNumber = step.id;
            List<? extends QuizStep> stepList = steps;
            int stepCount = stepList.size();
            showQuestionNumber(stepNumber, stepCount);
            // Storing the result in the bundle marks this step as graded, so a later advance shows
            // feedback again instead of the question.
            QuizBundle.QuizResult result = evaluateStep(step);
            bundle.currentResult = result;
            QuizBundle quizBundle = bundle;
            quizBundle.updateTotalResult(result);
            if (result.isCorrect()) {
                showFeedbackMessage(correctFeedback, R.drawable.ic_correct, R.color.color_green);
            } else {
                String incorrect = getContext().getString(R.string.screen_training_quiz_incorrect);
                showFeedbackMessage(incorrect, R.drawable.ic_incorrect, R.color.color_red_middle);
            }
            // Chosen here, after the total result has been updated, because SUCCESS or FAIL
            // depends on that total.
            state = nextState();
            ButtonViewModel buttonViewModel = nextButton;
            String string = getContext().getString(R.string.screen_training_quiz_next);
            buttonViewModel.setText((CharSequence) string);
            nextButton.setEnabled(true);
            descriptionText.setText((CharSequence) description);
            // Locks answer changes while the feedback shows.
            submitEnabled.setEnabled(false);
            // The step's video starts with its feedback; showQuestion stops it again.
            playMovie.invoke(movieFile);
        }
    }

    private final QuizState nextState() {
        if (isLastStep()) {
            // On the last step the total result decides between SUCCESS and FAIL; any earlier step
            // leads to NEXT.
            if (bundle.totalResult.isCorrect()) {
                return QuizState.SUCCESS;
            }
            return QuizState.FAIL;
        } else {
            return QuizState.NEXT;
        }
    }

    private final void showQuestion() {
        QuizStep step = currentStep();
        if (step != null) {
            int correctAnswersCount = countCorrectAnswers(step);
            int stepNumber = step.id;
            List<? extends QuizStep> stepList = steps;
            int stepCount = stepList.size();
            showQuestionNumber(stepNumber, stepCount);
            String text = step.question;
            questionText.setText((CharSequence) text);
            showCheck(correctAnswersCount);
            // Set before the answers are listed, so the adapter's next-pressed callback sees state
            // QUESTION.
            state = QuizState.QUESTION;
            Answer[] answers = step.answers;
            int answerCount = answers.length;
            // Clears earlier selections so the step always starts with no answer picked.
            for (int i = 0; i < answerCount; i++) {
                answers[i].setSelected(false);
            }
            stopMovie.invoke();
            onAnswersSet(answers);
            ButtonViewModel buttonViewModel = nextButton;
            String string = getContext().getString(R.string.screen_training_quiz_submit);
            buttonViewModel.setText((CharSequence) string);
            // The button stays disabled until onNextPressed finds as many selected answers as
            // correct ones.
            nextButton.setEnabled(false);
            submitEnabled.setEnabled(true);
        }
    }

    private final QuizBundle.QuizResult evaluateStep(QuizStep quizStep) {
        QuizBundle.QuizResult result = bundle.currentResult;
        // A step that has already been graded keeps its stored result and is not graded again.
        if (result.isNone()) {
            QuizBundle.QuizResult quizResult;
            if (isStepCorrect(quizStep)) {
                quizResult = QuizBundle.QuizResult.CORRECT;
            } else {
                quizResult = QuizBundle.QuizResult.INCORRECT;
            }
            return quizResult;
        }
        return result;
    }

    private final void showFeedbackMessage(String message, int iconRes, int colorRes) {
        // The leading "_" is the place of the icon span.
        String text = "_ " + message;
        SpannableString spannableString = new SpannableString((CharSequence) text);
        Drawable drawable = VectorDrawableCompat.create(getContext().getResources(), iconRes, getContext().getTheme());
        if (drawable != null) {
            // Searching for the empty string always returns 0, so the icon span replaces the
            // leading "_".
            int start = kotlin.text.StringsKt.indexOf((CharSequence) text, "", 0, false);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Object[] spans = new Object[]{new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes))};
            for (int index = 0; index <= 0; index++) {
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the color covers the whole text,
                // icon included.
                spannableString.setSpan(spans[index], 0, text.length(), 17);
            }
            Object[] iconSpans = new Object[]{new ImageSpan(drawable)};
            for (int index = 0; index <= 0; index++) {
                // The image span covers exactly one character, the "_" at the start.
                spannableString.setSpan(iconSpans[index], start, start + 1, 17);
            }
        }
        feedbackText.setText((CharSequence) spannableString);
    }

    private final void onAnswersSet(Answer[] answers) {
        // An empty answer array shows the list's empty state instead of items.
        if (!(answers.length == 0)) {
            quizController.clearItems();
            quizController.setItems(answers);
            showContent();
            return;
        }
        showError();
    }

    private final int countCorrectAnswers(QuizStep quizStep) {
        int result = 0;
        Answer[] answers = quizStep.answers;
        int answerCount = answers.length;
        for (int i = 0; i < answerCount; i++) {
            if (answers[i].isCorrect()) {
                result++;
            }
        }
        return result;
    }

    private final void showCheck(int count) {
        String value = getContext().getString(R.string.screen_training_quiz_check) + " " + count;
        int textId;
        // The plural answer text is used only for two or more correct answers; zero and one use
        // the singular.
        if (count > 1) {
            textId = R.string.screen_training_quiz_answer2;
        } else {
            textId = R.string.screen_training_quiz_answer1;
        }
        String text = value + " " + getContext().getString(textId);
        SpannableString spannableString = new SpannableString((CharSequence) text);
        // The bold black span runs from the first space to the next one, e.g. "<check> 2
        // <answers>" highlights " 2"; this brackets the count only when the check text itself has
        // no space.
        int start = kotlin.text.StringsKt.indexOf((CharSequence) text, " ", 0, false);
        int end = kotlin.text.StringsKt.indexOf((CharSequence) text, " ", start + 1, false);
        Object[] spans = new Object[]{new StyleSpan(1), new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_black))};
        for (int index = 0; index <= 1; index++) {
            spannableString.setSpan(spans[index], start, end, 17);
        }
        checkText.setText((CharSequence) spannableString);
    }

    private final void showQuestionNumber(int number, int total) {
        String questionNumber = getContext().getString(R.string.screen_training_quiz_question_number);
        String value = questionNumber + " " + number + " " + getContext().getString(R.string.screen_training_quiz_question_of) + " " + total;
        SpannableString spannableString = new SpannableString((CharSequence) value);
        // Bold black runs from the first space to the end, covering the number, the "of" text and
        // the total when the label has no space.
        int start = kotlin.text.StringsKt.indexOf((CharSequence) value, " ", 0, false);
        Object[] spans = new Object[]{new StyleSpan(1), new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_black))};
        for (int index = 0; index <= 1; index++) {
            spannableString.setSpan(spans[index], start, value.length(), 17);
        }
        questionNumberText.setText((CharSequence) spannableString);
    }

    private final boolean isStepCorrect(QuizStep quizStep) {
        boolean result;
        if (quizStep == null) {
            return false;
        }
        Answer[] answers = quizStep.answers;
        int answerCount = answers.length;
        int i = 0;
        while (true) {
            if (i < answerCount) {
                Answer answer = answers[i];
                // Any answer whose selected flag differs from its correct flag makes the step
                // wrong; e.g. correct {A, C} with A and C selected passes, while A alone or A, B,
                // C fails.
                if (answer.isSelected() != answer.isCorrect()) {
                    result = true;
                } else {
                    result = false;
                }
                if (result) {
                    result = false;
                    break;
                }
                i++;
            } else {
                result = true;
                break;
            }
        }
        return result;
    }

    private final boolean hasAllAnswersSelected(QuizStep quizStep) {
        if (quizStep == null) {
            return false;
        }
        int correctCount = countCorrectAnswers(quizStep);
        int selectedCount = 0;
        for (Answer pickedAnswer : quizStep.answers) {
            if (pickedAnswer.isSelected()) {
                selectedCount++;
            }
        }
        // Compares counts only, not which answers are picked: with two correct answers, any two
        // selections enable the button, and isStepCorrect grades them later.
        if (selectedCount == correctCount) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public QuizPresenter(Context context, kotlin.jvm.functions.Function1<? super String, Unit> playQuizMovie, kotlin.jvm.functions.Function0<Unit> stopQuizMovie) {
        super(context);
        playMovie = (kotlin.jvm.functions.Function1<String, Unit>) playQuizMovie;
        stopMovie = stopQuizMovie;
        this.colors = new ColorListViewModel();
        this.questionNumberText = new ItemState();
        this.questionText = new ItemState();
        this.checkText = new ItemState();
        this.feedbackText = new ItemState();
        this.descriptionText = new ItemState();
        // The next button starts disabled; showQuestion and showFeedback set its state for each
        // step.
        this.nextButton = new ButtonViewModel(false, true);
        this.submitEnabled = new AgreementState(false, true);
        this.finishSubject = BehaviorSubject.create();
        // Adapts onNextPressed to the Kotlin zero-argument function type that the adapter takes as
        // its callback.
        final class NextPressedAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            NextPressedAction() {
                super(0);
            }

            public final void trigger() {
                QuizPresenter.this.onNextPressed();
            }

            @Override
            public Unit invoke() {
                trigger();
                return Unit.INSTANCE;
            }
        }
        // The adapter calls NextPressedAction whenever an answer is picked, which keeps the next
        // button's enabled state current.
        this.quizController = new QuizItemAdapter(context, new NextPressedAction());
        this.quizView = new ListStateViewModel<>(true, true);
    }

    enum QuizFinishValue {
        TRUE,
        FALSE,
        NONE
    }

    public enum QuizState {
        QUESTION,
        NEXT,
        FAIL,
        SUCCESS
    }
}
