package com.zendatia.mobile.android.training.model;

/**
 * One quiz question: its number, text, the asset video played with it, the message shown when it
 * is answered right, the explanation shown otherwise, and its answers.
 */
public class QuizStep {
    public int id;
    public String question;
    public String video;
    public String successMessage;
    public String explanation;
    public Answer[] answers;
}
