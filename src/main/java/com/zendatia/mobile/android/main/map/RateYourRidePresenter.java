package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.Pair;

import b.c.b.j;
import b.c.b.m;
import b.e.c;
import b.g_2;

import com.e.a.b.b_2;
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

/**
 * Holds the rating screen state: five star toggles, a comment input, a hint shown while unrated,
 * and a submit toggle enabled only while the bundle is valid.
 */
public final class RateYourRidePresenter extends BaseViewModel<RateYourRideBundle> {
    public static final RatingCodes CODES = new RatingCodes();

    /**
     * Exposes the message code that routes comment validation messages.
     */
    public static final class RatingCodes {
        private RatingCodes() {
        }

        private int errorCode() {
            return RateYourRidePresenter.RATING_ERROR_CODE;
        }
    }

    private static final int RATING_ERROR_CODE = 0;

    private final RestClient restClient;
    private final b.c.a.a_2<g_2> backAction;
    private final b_2 submitEnabled;

    public final b_2 getSubmitEnabled() {
        return this.submitEnabled;
    }

    private final com.e.a.b.e star1;

    public final com.e.a.b.e getStar1() {
        return this.star1;
    }

    private final com.e.a.b.e star2;

    public final com.e.a.b.e getStar2() {
        return this.star2;
    }

    private final com.e.a.b.e star3;

    public final com.e.a.b.e getStar3() {
        return this.star3;
    }

    private final com.e.a.b.e star4;

    public final com.e.a.b.e getStar4() {
        return this.star4;
    }

    private final com.e.a.b.e star5;

    public final com.e.a.b.e getStar5() {
        return this.star5;
    }

    private final com.e.a.b.g emptyRatingVisible;

    public final com.e.a.b.g getEmptyRatingVisible() {
        return this.emptyRatingVisible;
    }

    private final com.e.a.b.f commentInput;

    public final com.e.a.b.f getCommentInput() {
        return this.commentInput;
    }

    private RateYourRideBundle bundle;

    public RateYourRideBundle getBundle() {
        return this.bundle;
    }

    @Override
    public void setBundle(RateYourRideBundle value) {
        j.b(value, "value");
        this.bundle = RateYourRideBundle.copy(value, 0, null, 0, 7, null);
        // Redraws the stars from the stored count before the hint and submit state are derived.
        getStringOrEmpty(this.bundle.getStars());

        // The no-rating hint shows only while stars is 0.
        this.emptyRatingVisible.b(this.bundle.getStars()
                == 0);
        this.commentInput.a((CharSequence)this.bundle.getDescription());
        // updateSubmit reads this.bundle, so it must run after the assignment above.
        updateSubmit();
    }

    @Override
    public boolean handleErrorMessage(int code, String errorMessage) {
        j.b(errorMessage, "errorMessage");
        if(code == CODES.errorCode()) {
            this.commentInput.a((String)errorMessage);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Fills the first `stars` icons and leaves the rest as borders. For example, stars = 3 fills
     * star1 to star3 and borders star4 and star5. A value below 1 leaves all five empty, and any
     * value of 5 or more fills all five.
     */
    private void getStringOrEmpty(int stars) {

        // Both drawables are created on every call and shared by all five stars.
        VectorDrawableCompat emptyStar  = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_star_border, getContext().getTheme());
        VectorDrawableCompat filledStar = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_star_filled, getContext().getTheme());

        this.star1.a((stars >= 1)  ? filledStar : emptyStar);
        this.star2.a((stars >= 2) ?  filledStar : emptyStar);
        this.star3.a((stars >= 3)  ? filledStar : emptyStar);
        this.star4.a((stars >= 4)  ? filledStar : emptyStar);
        this.star5.a((stars >= 5)  ? filledStar : emptyStar);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each star's clicks map to that star's fixed rating from 1 to 5. The streams are merged
        // so one subscriber handles every rating change.
        List starClicks = (List)(new ArrayList());
        com.e.a.b.e star = this.star1;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        j.a(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.a(scheduler).map((Function) OneStarMapper.INSTANCE));
        star = this.star2;
        scheduler = AndroidSchedulers.mainThread();
        j.a(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.a(scheduler).map((Function)TwoStarMapper.INSTANCE));
        star = this.star3;
        scheduler = AndroidSchedulers.mainThread();
        j.a(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.a(scheduler).map((Function)ThreeStarMapper.INSTANCE));
        star = this.star4;
        scheduler = AndroidSchedulers.mainThread();
        j.a(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.a(scheduler).map((Function)FourStarMapper.INSTANCE));
        star = this.star5;
        scheduler = AndroidSchedulers.mainThread();
        j.a(scheduler, "AndroidSchedulers.mainThread()");
        starClicks.add(star.a(scheduler).map((Function)FiveStarMapper.INSTANCE));

        getDisposables().add(Observable.merge((Iterable)starClicks).subscribe((Consumer) new Consumer<Integer>() {

            @Override
            public void accept(Integer it) {
                // The star count must be stored before updateSubmit, which checks validity on the
                // bundle.
                RateYourRidePresenter.this.getBundle().setStars(it.intValue());
                RateYourRidePresenter.this.getStringOrEmpty(it.intValue());
                // Any click gives at least one star, so the no-rating hint is hidden.
                RateYourRidePresenter.this.getEmptyRatingVisible().b(false);
                // The current comment is validated again against the new star count, because the
                // check takes the rating as input.
                RateYourRidePresenter.this.showMessage(RateYourRidePresenter.CODES.errorCode(),
                        FieldValidator.validateRideDescription(RateYourRidePresenter.this.getCommentInput().g().toString(), it.intValue()));
                RateYourRidePresenter.this.updateSubmit();
            }
        }));
        CompositeDisposable disposables = this.getDisposables();
        com.e.a.b.f comment = this.commentInput;
        Scheduler mainThread = AndroidSchedulers.mainThread();
        j.a(mainThread, "AndroidSchedulers.mainThread()");
        // Skips text equal to the stored description, such as the text setBundle just wrote into
        // the input.
        disposables.add(comment.c(mainThread).filter((Predicate) new Predicate<CharSequence>() {
            @Override
            public boolean test(CharSequence it) {
                return !j.a((Object) it.toString(), (Object) RateYourRidePresenter.this.getBundle().getDescription());
            }
        }).map((Function) new Function<CharSequence, Pair<? extends CharSequence, ? extends Integer>>() {
            public Pair<CharSequence, Integer> apply(CharSequence it) {
                return new Pair(it, FieldValidator.validateRideDescription(it.toString(), RateYourRidePresenter.this.getBundle().getStars()));
            }
        }).subscribe((Consumer) new Consumer<Pair<? extends CharSequence, ? extends Integer>>() {
            @Override
            public void accept(Pair<? extends CharSequence, ? extends Integer> it) {
                // The description is stored before updateSubmit checks validity.
                RateYourRidePresenter.this.getBundle().setDescription(String.valueOf(it.first));
                RateYourRidePresenter.this.showMessage(RateYourRidePresenter.CODES.errorCode(), it.second.intValue());
                RateYourRidePresenter.this.updateSubmit();
            }
        }));
        disposables = this.getDisposables();
        b_2 submit = this.submitEnabled;
        mainThread = AndroidSchedulers.mainThread();
        j.a(mainThread, "AndroidSchedulers.mainThread()");
        // Each submit click sends the bundle as it is at the moment of the click.
        Observable submitClicks = submit.a(mainThread);
        // Function reference to makeCallAndExit
        final class MakeCallAndExitReference extends b.c.b.i implements b.c.a.b_2 {
            MakeCallAndExitReference(RateYourRidePresenter presenter) {
                super(1, presenter);
            }

            @Override
            public final c a() {
                return m.a(RateYourRidePresenter.class);
            }

            @Override
            public Object a(Object p1) {
                a((RateYourRideBundle) p1);
                return g_2.a;
            }

            public final void a(RateYourRideBundle p1) {
                j.b(p1, "p1");
                RateYourRidePresenter.this.makeCallAndExit(p1);
            }

            @Override
            public final String b() {
                return "makeCallAndExit";
            }

            @Override
            public final String c() {
                return "makeCallAndExit(Lcom/zendatia/mobile/android/main/model/RateYourRideBundle;)V";
            }
        }
        b.c.a.b_2 makeCall = (b.c.a.b_2)(new MakeCallAndExitReference(this));
        disposables.add(submitClicks.map((Function)(new Function<Long, RateYourRideBundle>() {
            public final RateYourRideBundle apply(Long it) {
                j.b(it, "it");
                return RateYourRidePresenter.this.getBundle();
            }
        })).subscribe((Consumer)(new MakeCallConsumer(makeCall)), (Consumer)(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                AppApplication.getInstance().logError(e);
                RateYourRidePresenter.this.updateSubmit();
            }
        })));
    }

    /**
     * Submit is disabled before the request, then backAction runs at once without waiting for the
     * response.
     */
    private void makeCallAndExit(RateYourRideBundle ride) {
        SelectOption option = new SelectOption();
        option.value = ride.getStars();
        option.text = ride.getDescription();
        this.submitEnabled.a(false);

        // The response is only logged, through RatingDoneAction on success or ErrorLogger on
        // failure.
        this.restClient.rateRent(Integer.valueOf(ride.getRentId()), option).subscribe((Action) RatingDoneAction.INSTANCE, (Consumer) ErrorLogger.INSTANCE);
        this.backAction.e_();
    }

    private void updateSubmit() {
        this.submitEnabled.a(this.bundle.isValid());
    }

    public RateYourRidePresenter(Context context, RestClient restClient, b.c.a.a_2<g_2> backAction) {
        super(context);
        j.b(context, "context");
        j.b(restClient, "restClient");
        j.b(backAction, "backAction");
        this.restClient = restClient;
        this.backAction = backAction;
        // Submit starts disabled until updateSubmit runs.
        this.submitEnabled = new b_2(false, true);
        this.star1 = new com.e.a.b.e(true, true);
        this.star2 = new com.e.a.b.e(true, true);
        this.star3 = new com.e.a.b.e(true, true);
        this.star4 = new com.e.a.b.e(true, true);
        this.star5 = new com.e.a.b.e(true, true);
        this.emptyRatingVisible = new com.e.a.b.g(true, false);
        this.commentInput = new com.e.a.b.f(true, false);
        this.bundle = new RateYourRideBundle(0, (String)null, 0, 7, null);
    }

}
