/*
 * Predicate that passes every quiz finish value except NONE, used so that resets of the finish
 * stream are not seen as results.
 */
package com.zendatia.mobile.android.training.quiz;

import io.reactivex.functions.Predicate;

final class NotNoneFilter implements Predicate<QuizPresenter.QuizFinishValue> {
    public static final NotNoneFilter INSTANCE = new NotNoneFilter();

    NotNoneFilter() {
    }

    @Override
    public boolean test(QuizPresenter.QuizFinishValue quizFinishValue) {
        return isNotNone(quizFinishValue);
    }

    public final boolean isNotNone(QuizPresenter.QuizFinishValue receiver) {
        // Only the NONE constant is rejected, so both TRUE and FALSE pass.
        return receiver != QuizPresenter.QuizFinishValue.NONE;
    }
}
