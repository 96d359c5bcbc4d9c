/*
 * Read-only view of the training screen's state: the quiz source, whether the current step is
 * first or last, and loading and enabled flags, on top of LocationView.
 */
package com.zendatia.mobile.android.training;

import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.training.model.TrainingSource;

public interface TrainingState extends LocationView {

    TrainingSource getQuiz();

    boolean isLastStep();
    boolean isFirstStep();

    boolean isLoading();
    boolean isEnabled();

}
