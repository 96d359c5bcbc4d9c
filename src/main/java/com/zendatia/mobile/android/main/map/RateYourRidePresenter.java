/*
 * Drives a ride-rating screen: five star icons, a comment field and a submit button bound to a
 * RateYourRideBundle that the presenter holds. onValue stores the incoming bundle, paints the
 * stars and comment and recomputes submit, while onPause subscribes to star clicks, comment edits
 * and submit clicks. Star clicks and comment edits update the bundle, check the comment against
 * the star count with FieldValidator.validateRideDescription and show the result under
 * RATING_ERROR_CODE, which handleErrorMessage turns into the comment hint. Submit sends the stars
 * and comment through RestClient.rentRate and then calls backAction without waiting for the reply.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.SelectOption;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.main.model.RateYourRideBundle;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public final class RateYourRidePresenter extends BaseViewModel<RateYourRideBundle> {
    /**
     * Shared holder whose errorCode gives the anonymous listeners in onPause access to the private
     * RATING_ERROR_CODE.
     */
    public static final RatingCodes CODES = new RatingCodes();

    public static final class RatingCodes {
        private RatingCodes() {
        }

        private int errorCode() {
            return RateYourRidePresenter.RATING_ERROR_CODE;
        }
    }

    /**
     * Message code for the comment validation result; handleErrorMessage acts only on this code.
     */
    private static final int RATING_ERROR_CODE = 0;

    private final RestClient restClient;
    private final kotlin.jvm.functions.Function0<Unit> backAction;
    /**
     * updateSubmit sets this from bundle validity, and makeCallAndExit disables it just before
     * sending.
     */
    private final ButtonViewModel submitEnabled;

    public final ButtonViewModel getSubmitEnabled() {
        return this.submitEnabled;
    }

    /**
     * Each star icon is painted filled or empty by getStringOrEmpty, and its clicks map to a fixed
     * rating through its own mapper.
     */
    private final com.binding.ui.state.IconItem star1;

    public final com.binding.ui.state.IconItem getStar1() {
        return this.star1;
    }

    private final com.binding.ui.state.IconItem star2;

    public final com.binding.ui.state.IconItem getStar2() {
        return this.star2;
    }

    private final com.binding.ui.state.IconItem star3;

    public final com.binding.ui.state.IconItem getStar3() {
        return this.star3;
    }

    private final com.binding.ui.state.IconItem star4;

    public final com.binding.ui.state.IconItem getStar4() {
        return this.star4;
    }

    private final com.binding.ui.state.IconItem star5;

    public final com.binding.ui.state.IconItem getStar5() {
        return this.star5;
    }

    /**
     * Set from stars == 0 in onValue; any star click hides it.
     */
    private final com.binding.ui.state.ItemState emptyRatingVisible;

    public final com.binding.ui.state.ItemState getEmptyRatingVisible() {
        return this.emptyRatingVisible;
    }

    private final com.binding.ui.state.TextInput commentInput;

    public final com.binding.ui.state.TextInput getCommentInput() {
        return this.commentInput;
    }

    /**
     * Working rating state: the star and comment listeners write into it, and each submit click
     * reads it.
     */
    private RateYourRideBundle bundle;

    public RateYourRideBundle getBundle() {
        return this.bundle;
    }

    @Override
    public void onValue(RateYourRideBundle value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.bundle = RateYourRideBundle.copy$default(value, 0, null, 0, 7, null);
        // Repaints the stars from the stored rating before the rest of the view is updated.
        getStringOrEmpty(this.bundle.getStars());

        this.emptyRatingVisible.setVisible(this.bundle.getStars()
                == 0);
        this.commentInput.setText((CharSequence)this.bundle.getDescription());
        // Submit is recomputed here because the bundle that arrives may already be valid.
        updateSubmit();
    }

    @Override
    public boolean handleErrorMessage(int code, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // Both branches return false; only the rating code routes the message into the comment
        // hint.
        if(code == CODES.errorCode()) {
            this.commentInput.setHint((String)errorMessage);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Loads both drawables, then fills each star whose position is at most stars; for example,
     * stars = 3 fills star1 to star3 and empties star4 and star5, 0 empties all five and any value
     * above 5 fills all five.
     */
    private void getStringOrEmpty(int stars) {

        VectorDrawableCompat emptyStar  = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_star_border, getContext().getTheme());
        VectorDrawableCompat filledStar = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_star_filled, getContext().getTheme());

        this.star1.setIcon((stars >= 1)  ? filledStar : emptyStar);
        this.star2.setIcon((stars >= 2) ?  filledStar : emptyStar);
        this.star3.setIcon((stars >= 3)  ? filledStar : emptyStar);
        this.star4.setIcon((stars >= 4)  ? filledStar : emptyStar);
        this.star5.setIcon((stars >= 5)  ? filledStar : emptyStar);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each star's click stream is mapped to its fixed rating from 1 to 5, and the five streams
        // are merged below so that one subscriber handles them all.
        List starClicks = (List)(new ArrayList());
        com.binding.ui.state.IconItem star = this.star1;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.observeClicks(scheduler).map((Function) OneStarMapper.INSTANCE));
        star = this.star2;
        scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.observeClicks(scheduler).map((Function)TwoStarMapper.INSTANCE));
        star = this.star3;
        scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.observeClicks(scheduler).map((Function)ThreeStarMapper.INSTANCE));
        star = this.star4;
        scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.observeClicks(scheduler).map((Function)FourStarMapper.INSTANCE));
        star = this.star5;
        scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.observeClicks(scheduler).map((Function)FiveStarMapper.INSTANCE));

        // On a star click the rating is stored, the icons repainted, the empty hint hidden, the
        // comment checked again and submit recomputed; for example, clicking star4 stores 4 and
        // fills the first four icons.
        getDisposables().add(Observable.merge((Iterable)starClicks).subscribe((Consumer) new Consumer<Integer>() {

            @Override
            public void accept(Integer it) {
                RateYourRidePresenter.this.getBundle().setStars(it.intValue());
                RateYourRidePresenter.this.getStringOrEmpty(it.intValue());
                RateYourRidePresenter.this.getEmptyRatingVisible().setVisible(false);
                // The comment is checked again because validateRideDescription also takes the star
                // count, so the same text can pass at one rating and fail at another.
                RateYourRidePresenter.this.showMessageDelayed(RateYourRidePresenter.CODES.errorCode(),
                        FieldValidator.validateRideDescription(RateYourRidePresenter.this.getCommentInput().getText().toString(), it.intValue()));
                RateYourRidePresenter.this.updateSubmit();
            }
        }));
        CompositeDisposable disposables = this.getDisposables();
        com.binding.ui.state.TextInput comment = this.commentInput;
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(mainThread, "AndroidSchedulers.mainThread()");
        // Text equal to the stored description is skipped, so setting the bundle's own comment
        // does not run the validation a second time.
        disposables.add(comment.observeTextChanges(mainThread).filter((Predicate) new Predicate<CharSequence>() {
            @Override
            public boolean test(CharSequence it) {
                return !Intrinsics.areEqual((Object) it.toString(), (Object) RateYourRidePresenter.this.getBundle().getDescription());
            }
        }).map((Function) new Function<CharSequence, Pair<? extends CharSequence, ? extends Integer>>() {
            public Pair<CharSequence, Integer> apply(CharSequence it) {
                // Pairs the text with its validation code for the current star count; the
                // subscriber stores the text and shows the code.
                return new Pair(it, FieldValidator.validateRideDescription(it.toString(), RateYourRidePresenter.this.getBundle().getStars()));
            }
        }).subscribe((Consumer) new Consumer<Pair<? extends CharSequence, ? extends Integer>>() {
            @Override
            public void accept(Pair<? extends CharSequence, ? extends Integer> it) {
                RateYourRidePresenter.this.getBundle().setDescription(String.valueOf(it.first));
                RateYourRidePresenter.this.showMessageDelayed(RateYourRidePresenter.CODES.errorCode(), it.second.intValue());
                RateYourRidePresenter.this.updateSubmit();
            }
        }));
        disposables = this.getDisposables();
        ButtonViewModel submit = this.submitEnabled;
        mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(mainThread, "AndroidSchedulers.mainThread()");
        // Submit clicks are wired last: each click is mapped to the bundle and passed to
        // makeCallAndExit through the function reference below.
        Observable submitClicks = submit.observeClicks(mainThread);
        // Function reference to makeCallAndExit
        final class MakeCallAndExitReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
            /**
             * Wraps makeCallAndExit as a Kotlin Function1 bound to this presenter, so it can be
             * passed to MakeCallConsumer; getName and getSignature describe that target.
             */
            MakeCallAndExitReference(RateYourRidePresenter presenter) {
                super(1, presenter);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RateYourRidePresenter.class);
            }

            @Override
            public Object invoke(Object p1) {
                // Returns Unit rather than null, so the not-null check on the result in
                // MakeCallConsumer passes.
                invoke((RateYourRideBundle) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(RateYourRideBundle p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                RateYourRidePresenter.this.makeCallAndExit(p1);
            }

            @Override
            public final String getName() {
                return "makeCallAndExit";
            }

            @Override
            public final String getSignature() {
                return "makeCallAndExit(Lcom/zendatia/mobile/android/main/model/RateYourRideBundle;)V";
            }
        }
        kotlin.jvm.functions.Function1 makeCall = (kotlin.jvm.functions.Function1)(new MakeCallAndExitReference(this));
        disposables.add(submitClicks.map((Function)(new Function<Long, RateYourRideBundle>() {
            // Each click yields the bundle object held at that moment, not a snapshot taken at
            // subscribe time.
            public final RateYourRideBundle apply(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return RateYourRidePresenter.this.getBundle();
            }
        })).subscribe((Consumer)(new MakeCallConsumer(makeCall)), (Consumer)(new Consumer<Throwable>() {
            // After onError the RxJava stream ends, so later submit clicks are no longer handled
            // by this subscription.
            @Override
            public void accept(Throwable e) {
                AppApplication.getInstance().logError(e);
                RateYourRidePresenter.this.updateSubmit();
            }
        })));
    }

    /**
     * Copies the stars and comment into a SelectOption and disables submit to block a second send.
     * It then starts rentRate, with RatingDoneAction and ErrorLogger handling the outcome, and
     * calls backAction straight away without waiting for the request.
     */
    private void makeCallAndExit(RateYourRideBundle ride) {
        SelectOption option = new SelectOption();
        option.value = ride.getStars();
        option.text = ride.getDescription();
        this.submitEnabled.setEnabled(false);

        this.restClient.rentRate(Integer.valueOf(ride.getRentId()), option).subscribe((Action) RatingDoneAction.INSTANCE, (Consumer) ErrorLogger.INSTANCE);
        this.backAction.invoke();
    }

    private void updateSubmit() {
        // Enablement depends only on bundle.isValid(); the FieldValidator results are only shown
        // as messages.
        this.submitEnabled.setEnabled(this.bundle.isValid());
    }

    /**
     * Builds the five star items and turns on every one, creates submit, the empty-rating hint and
     * the comment input, and starts from a fresh bundle until onValue replaces it.
     */
    public RateYourRidePresenter(Context context, RestClient restClient, kotlin.jvm.functions.Function0<Unit> backAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(restClient, "restClient");
        Intrinsics.checkParameterIsNotNull(backAction, "backAction");
        this.restClient = restClient;
        this.backAction = backAction;
        this.submitEnabled = new ButtonViewModel(false, true);
        this.star1 = new com.binding.ui.state.IconItem();
        this.star2 = new com.binding.ui.state.IconItem();
        this.star3 = new com.binding.ui.state.IconItem();
        this.star4 = new com.binding.ui.state.IconItem();
        this.star5 = new com.binding.ui.state.IconItem();
        for (com.binding.ui.state.IconItem star : new com.binding.ui.state.IconItem[] {star1, star2, star3, star4, star5}) {
            star.setEnabled(true);
        }
        this.emptyRatingVisible = new com.binding.ui.state.ItemState(true, false);
        this.commentInput = new com.binding.ui.state.TextInput(true, false);
        this.bundle = new RateYourRideBundle(0, (String)null, 0, 7, null);
    }

}
