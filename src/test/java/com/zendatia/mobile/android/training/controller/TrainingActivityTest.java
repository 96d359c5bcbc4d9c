/*
 * Robolectric tests of the rider training flow against the backend that BackendTest provides,
 * moving through the fragments TrainingActivity swaps into its container by clicking views at
 * fixed child positions. The first test answers the riding-experience question, plays the safety
 * video in a separately built PlayerActivity, fails and then passes the quiz, and accepts every
 * disclaimer step. After each step it checks the next shown fragment and reads the server's user
 * to see the step recorded. The second test starts from the profile and expects a rider without
 * experience to be sent to the map.
 */
package com.zendatia.mobile.android.training.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest extends BackendTest {

    /**
     * Settles before looking, then fails with the fragment's string form, "null" if the container
     * is empty, unless the container holds the expected type.
     */
    private static Fragment shown(TrainingActivity activity, Class<?> expected) {
        AppRun.settle(300);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(fragment), expected.isInstance(fragment));
        return fragment;
    }

    /** Signs in; the stored user is then the server's (work left over from earlier classes may have written another). */
    private static void signIn(String email) throws Throwable {
        AppRun.signIn(backend, email, "Secret123!");
        AppRun.settle(500);
        AppApplication.getInstance().getStorage().saveUser(serverUser());
    }

    private static User serverUser() throws Throwable {
        return AppRun.await(AppApplication.getInstance().getApiClient().getUser());
    }

    /** Ticks the answer at each question's index, submits it, then goes on. */
    private static void answerQuiz(Fragment quiz, int... picks) {
        // Positions are fixed by the quiz layout: the root's child 2 wraps the content, the
        // content's child 5 is the answers list, and the root's child 1 is the button pressed once
        // to submit and once to go on. Each pick is the row index of the answer for the next
        // question.
        ViewGroup root = (ViewGroup) quiz.getView();
        ViewGroup content = (ViewGroup) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        for (int pick : picks) {
            RecyclerView answers = (RecyclerView) content.getChildAt(5);
            // RecyclerView adds its rows only when laid out, so it is measured at 1080 wide and up
            // to 1920 high and laid out before a row is taken; without this, getChildAt(pick)
            // gives no row.
            answers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            answers.layout(0, 0, 1080, answers.getMeasuredHeight());
            ((ViewGroup) answers.getChildAt(pick)).getChildAt(0).performClick();
            root.getChildAt(1).performClick();   // submit
            AppRun.settle(100);
            root.getChildAt(1).performClick();   // next
            AppRun.settle(100);
        }
    }

    @Test
    public void riderAnswersWatchesFailsRetriesPassesAndAcceptsDisclaimers() throws Throwable {
        //ShadowLog.stream = System.out;
        signIn("trainee@example.com");
        // A plain activity starts training for a result; the 7 passed here must come back as the
        // result's SCOOTER_ID_TAG.
        TrainingActivity.startForResult(Robolectric.buildActivity(Activity.class).setup().get(),
                "RIDING_EXPERIENCE", TrainingSource.FROM_RENTAL_PROCESS, 7);
        // The intent startForResult fired is taken from AppRun.nextStartedActivity and used to
        // build the TrainingActivity, since Robolectric does not launch it.
        ActivityController<TrainingActivity> controller =
                Robolectric.buildActivity(TrainingActivity.class, AppRun.nextStartedActivity()).setup();
        TrainingActivity activity = controller.get();

        Fragment experience = shown(activity, RidingExperienceFragment.class);
        ViewGroup root = (ViewGroup) experience.getView();
        root.getChildAt(0).performClick();   // yes
        ((ViewGroup) root.getChildAt(4)).performClick();   // next
        Fragment video = shown(activity, SafetyVideoFragment.class);
        // Pressing next has already saved the answer on the server as YES.
        assertEquals("YES", serverUser().getRidingExperienceStatus().name());

        // the video the backend names, served by the backend
        ((ViewGroup) video.getView()).getChildAt(1).performClick();
        Intent play = AppRun.nextStartedActivity();
        assertTrue(play.getStringExtra("LINK_TAG"), play.getStringExtra("LINK_TAG").startsWith(backend.baseUrl()));
        // Training is paused and stopped while the player is in front, and restarted after it
        // closes, as it would be on a device.
        controller.pause().stop();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        AppRun.settle(500);
        SurfaceView surface = (SurfaceView) ((ViewGroup) player.get().findViewById(R.id.video_frame)).getChildAt(0);
        // Robolectric's fake surface holder never reports a surface, so its callbacks are told
        // here; after that the player is expected to finish and the server to mark the tutorial
        // watched.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());   // the device made the surface
        }
        AppRun.settle(1000);
        assertTrue(player.get().isFinishing());
        assertTrue(serverUser().watchedTutorial);
        player.pause().stop().destroy();
        controller.restart().resume();
        AppRun.settle(300);
        ((ViewGroup) video.getView()).getChildAt(5).performClick();
        Fragment quiz = shown(activity, QuizFragment.class);

        // The failing and passing attempts differ only in the second pick, 1 against 0, so only
        // the second question's answer decides the outcome.
        answerQuiz(quiz, 3, 1, 2);
        Fragment fail = shown(activity, QuizFailFragment.class);
        assertFalse(serverUser().quizSolved);

        ((ViewGroup) ((ViewGroup) ((ViewGroup) fail.getView()).getChildAt(0)).getChildAt(0)).performClick();  // retry
        Fragment retry = shown(activity, QuizFragment.class);
        answerQuiz(retry, 3, 0, 2);
        Fragment success = shown(activity, QuizSuccessFragment.class);
        assertTrue(serverUser().quizSolved);
        ViewGroup successBody = (ViewGroup) ((ViewGroup) success.getView()).getChildAt(0);
        // The success text must include the $25.00 amount.
        assertTrue(((TextView) successBody.getChildAt(0)).getText().toString().contains("$25.00"));
        successBody.getChildAt(1).performClick();   // continue
        Fragment disclaimers = shown(activity, TrainingDisclaimersFragment.class);
        ViewGroup steps = (ViewGroup) ((ViewGroup) disclaimers.getView()).getChildAt(0);
        // The disclaimers screen reuses the same views for each of its six steps, so the same
        // checkbox and agree button are clicked six times.
        for (int step = 1; step <= 6; step++) {
            steps.getChildAt(3).performClick();   // read and agreed
            steps.getChildAt(5).performClick();   // agree
            AppRun.settle(100);
        }
        AppRun.settle(500);
        assertTrue(serverUser().disclaimersAccepted);
        assertTrue(activity.isFinishing());
        // The result must carry back the 7 given at the start; 0 is the fallback if the extra is
        // missing.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("SCOOTER_ID_TAG", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void riderWithoutExperienceFromTheProfileIsSentToTheMap() throws Throwable {
        signIn("novice@example.com");
        TrainingActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "RIDING_EXPERIENCE", TrainingSource.FROM_PROFILE);
        ActivityController<TrainingActivity> controller =
                Robolectric.buildActivity(TrainingActivity.class, AppRun.nextStartedActivity()).setup();
        ViewGroup root = (ViewGroup) shown(controller.get(), RidingExperienceFragment.class).getView();
        // Answering no, then pressing the button at child 4, must record NO on the server and open
        // MainActivity on its map page.
        root.getChildAt(1).performClick();   // no
        root.getChildAt(4).performClick();   // got it
        AppRun.settle(300);

        assertEquals("NO", serverUser().getRidingExperienceStatus().name());
        Intent next = AppRun.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MAP", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        controller.pause().stop().destroy();
    }
}
