/*
 * Supplies the training quiz as a fixed list of three QuizStep objects built in code and wrapped
 * in a LoadResult. Each step carries a question, a video file name, a success message, an
 * explanation and an answer array. Answer ids restart at 0 in every step, while step ids run from
 * 1 to 3.
 */
package com.zendatia.mobile.android.training.loader;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.training.model.Answer;
import com.zendatia.mobile.android.training.model.QuizStep;

import java.util.LinkedList;
import java.util.List;

/**
 * Loader for the training quiz. It always loads, and needs no connection.
 */
public class QuizLoader extends ProgressLoader {

    public QuizLoader(Context context, StorageManager storage, RestClient client) {
        super(context, storage, client);
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected boolean requiresConnection() {
        return false;
    }

    // The quiz content is built locally, nothing is fetched.
    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        // The same result object is filled at the end and returned; it is built fresh on every
        // call.
        LoadResult result = new LoadResult();

        List<QuizStep> steps = new LinkedList<>();

        QuizStep step1 = new QuizStep();
        step1.id = 1;
        step1.question = "What do you need to do to start the Voltra electric cycle?";
        step1.video = "question1.mp4";
        step1.successMessage = "That's right!";
        step1.explanation = "You need to unlock it using the app and push start/stop button on the Voltra electric cycle";
        // Only the last answer here, id 3, has its third constructor argument true. The fourth
        // argument is false for every answer in all three steps.
        step1.answers = new Answer[]{
                new Answer(0, "Nothing, it starts automatically", false, false),
                new Answer(1, "I need to unlock it using the app", false, false),
                new Answer(2, "I need to push the start/stop button on the Voltra electric cycle", false, false),
                new Answer(3, "I need to unlock it using the app and push start/stop button on the Voltra electric cycle", true, false)
        };

        QuizStep step2 = new QuizStep();
        step2.id = 2;
        step2.question = "The dashboard is lit up and your Voltra electric cycle is on but it won't move. What should I do?";
        step2.video = "question2.mp4";
        step2.successMessage = "Correct!";
        step2.explanation = "You need to put the kickstand up or otherwise your Voltra electric cycle won't move. Always be on your Voltra electric cycle before putting kickstand up.";
        // Here the only answer with a true third argument is the first one, id 0.
        step2.answers = new Answer[]{
                new Answer(0, "I must put the kickstand up to go", true, false),
                new Answer(1, "I must release the handbrake", false, false),
                new Answer(2, "I need to use the app", false, false)
        };

        QuizStep step3 = new QuizStep();
        step3.id = 3;
        step3.question = "Where can you use Voltra electric cycle?";
        step3.video = "question3.mp4";
        step3.successMessage = "Very good!";
        step3.explanation = "You can use Voltra electric cycles only within boundaries, which you can always check in the Voltra app. Remember that you will pay fines for crossing it.";
        // The true third argument is on the last answer, id 2. The trailing comma after it is
        // legal in a Java array initializer and adds no element.
        step3.answers = new Answer[]{
                new Answer(0, "I can go wherever I want", false, false),
                new Answer(1, "I can use it only in the suburbs", false, false),
                new Answer(2, "I can use it only in special boundaries as seen it the Voltra app", true, false),
        };

        // Steps are added in id order, so list position i holds the step whose id is i + 1.
        steps.add(step1);
        steps.add(step2);
        steps.add(step3);


        // Every call returns this same outcome: code 1, an empty message and the three-step list
        // as data.
        result.setCode(1);
        result.setMessage("");
        result.setData(steps);

        return result;
    }

}
