/*
 * Tracks quiz progress: the current step, the result of the current answer and the overall result.
 * It can be restored from a saved Bundle, and a fresh bundle starts at step 1 with both results
 * NONE.
 */
package com.zendatia.mobile.android.training.model;

import android.os.Bundle;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class QuizBundle {

    public static final String QUIZ_BUNDLE = "QUIZ_BUNDLE";

    public int step;
    public QuizResult totalResult;
    public QuizResult currentResult;

    public static QuizBundle restore(final Bundle savedInstanceState) {

        QuizBundle quizBundle = savedInstanceState != null
                ? Parcels.unwrap(savedInstanceState.getParcelable(QUIZ_BUNDLE))
                : null;

        if (quizBundle == null) {
            quizBundle = new QuizBundle();
            quizBundle.step = 1;
            quizBundle.totalResult = QuizResult.NONE;
            quizBundle.currentResult = QuizResult.NONE;
        }

        return quizBundle;
    }

    /**
     * Copies all three fields from the given bundle. A null fromBundle throws.
     */
    public void fill(final QuizBundle fromBundle) {
        this.step = fromBundle.step;
        this.totalResult = fromBundle.totalResult;
        this.currentResult = fromBundle.currentResult;
    }

    @Override
    public String toString() {
        return "QuizBundle{" +
                "step=" + step +
                ", currentResult=" + currentResult +
                ", totalResult=" + totalResult +
                '}';
    }

    /**
     * Once the total is INCORRECT it stays that way. Example: with total CORRECT, updating to
     * INCORRECT returns true and stores INCORRECT, and a later update to CORRECT returns false and
     * changes nothing. A null totalResult field would throw here, while restore never leaves it
     * null.
     */
    public boolean updateTotalResult(final QuizResult totalResult) {

        if (this.totalResult.isIncorrect()) {
            return false;
        }

        this.totalResult = totalResult;

        return true;
    }

    public enum QuizResult {
        NONE,
        CORRECT,
        INCORRECT;

        public boolean isCorrect() {
            return this == CORRECT;
        }

        public boolean isIncorrect() {
            return this == INCORRECT;
        }

        public boolean isNone() {
            return this == NONE;
        }
    }

}
