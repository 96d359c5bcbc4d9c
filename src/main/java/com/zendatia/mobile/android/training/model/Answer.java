package com.zendatia.mobile.android.training.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One answer of a quiz question: whether it is a correct one and whether the rider ticked it.
 * The mask constructor and copy$default take the Kotlin default-argument form the callers use:
 * each set bit of the mask keeps the default (for copy, the source's value) of that argument.
 */
public class Answer {
    public static final Companion Companion = new Companion();

    private final int id;
    private final String text;
    private final boolean correct;
    private boolean selected;

    public Answer(int id, String text, boolean correct, boolean selected) {
        this.id = id;
        this.text = text;
        this.correct = correct;
        this.selected = selected;
    }

    public Answer(int id, String text, boolean correct, boolean selected, int mask, DefaultConstructorMarker marker) {
        this(id, text, correct, (mask & 8) != 0 ? false : selected);
    }

    public static Answer copy$default(Answer source, int id, String text, boolean correct, boolean selected, int mask, Object marker) {
        return new Answer((mask & 1) != 0 ? source.id : id,
                (mask & 2) != 0 ? source.text : text,
                (mask & 4) != 0 ? source.correct : correct,
                (mask & 8) != 0 ? source.selected : selected);
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final class Companion {
        /** The id of the empty answer a view model holds before one is bound. */
        public int getDefaultId() {
            return -1;
        }
    }
}
