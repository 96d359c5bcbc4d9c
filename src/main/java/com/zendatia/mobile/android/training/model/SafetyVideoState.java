package com.zendatia.mobile.android.training.model;

import com.zendatia.mobile.android.common.rest.model.User;

/**
 * What the safety video screen shows: whether the video was played, whether the quiz is already
 * solved (only a reminder is left), and whether the video was watched just now (first test
 * prompt) or earlier.
 */
public class SafetyVideoState {

    private TrainingSource source;
    private boolean videoPlayed;
    private boolean remembered;
    private boolean firstTest;

    public SafetyVideoState() {
    }

    public static SafetyVideoState create(TrainingSource source, User user, boolean justWatched) {
        SafetyVideoState state = new SafetyVideoState();
        state.source = source;
        state.videoPlayed = justWatched || user.hasWatchedTutorial();
        state.remembered = Boolean.TRUE.equals(user.quizSolved);
        state.firstTest = justWatched;
        return state;
    }

    public TrainingSource getSource() {
        return source;
    }

    public boolean isVideoPlayed() {
        return videoPlayed;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public boolean isFirstTest() {
        return firstTest;
    }
}
