/*
 * Function that maps a quiz finish value to a boolean, true only for TRUE.
 */
package com.zendatia.mobile.android.training.quiz;

import io.reactivex.functions.Function;

final class TrueMapper implements Function<QuizPresenter.QuizFinishValue, Boolean> {
    public static final TrueMapper INSTANCE = new TrueMapper();

    TrueMapper() {
    }

    @Override
    public Boolean apply(QuizPresenter.QuizFinishValue t) {
        return isTrue(t);
    }

    public final boolean isTrue(QuizPresenter.QuizFinishValue receiver) {
        // FALSE and NONE both map to false; observeQuizFinished filters out NONE before this
        // mapper is applied.
        return receiver == QuizPresenter.QuizFinishValue.TRUE;
    }
}
