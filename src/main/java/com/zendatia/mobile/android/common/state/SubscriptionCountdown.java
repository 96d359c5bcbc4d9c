/*
 * Tracks a subscription's waiting period and exposes two bindable texts: messageText, filled from
 * a string resource with the plan name, and remainingSeconds, a clock text of the time left.
 * Before setSubscription is called, updateCountdown sees no subscription and treats the time as
 * used up. createTicker emits a millisecond timestamp once a second on the main thread, which is
 * the form updateCountdown takes. The state's own visibility follows whether time remains, and an
 * optional callback is told when it flips.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.rest.model.Subscription;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.utils.formatters.ClockFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionCountdown extends AgreementState {
    private final Context context;
    private final int messageResId;
    private final ItemState messageText;
    private final ItemState remainingSeconds;
    private Subscription subscription;

    public SubscriptionCountdown(Context context, int messageResId, boolean mutable, boolean observable) {
        super(mutable, observable);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.messageResId = messageResId;
        messageText = new ItemState(true, true);
        remainingSeconds = new ItemState(true, true);
    }

    /**
     * Applies a default for the callback: when bit 2 of mask is set, the callback is replaced by
     * null. obj is not read.
     */
    public static void updateCountdownDefault(SubscriptionCountdown subscriptionCountdown, long timeMillis, Function1 callback, int mask, Object obj) {
        subscriptionCountdown.updateCountdown(timeMillis, (mask & 2) != 0 ? (Function1) null : callback);
    }

    public final void updateCountdown(long timeMillis, Function1<? super Boolean, Unit> callback) {
        Subscription current = this.subscription;
        // startTime is compared with timeMillis / 1000, so it is treated as seconds. With no
        // subscription or plan, both values are 0 and the result is negative. Example: a wait of
        // 600, a start of 1000 and timeMillis 1,450,000 give 600 - (1450 - 1000) = 150.
        long startTime = current != null ? current.getStartDatetime() : 0L;
        SubscriptionPlan plan = current != null ? current.getPlan() : null;
        int duration = plan != null ? plan.getWaitTimeInSeconds() : 0;
        // Seconds left of the plan, counted from the subscription start.
        int remaining = duration - (int) (timeMillis / 1000 - startTime);
        // ClockFormatter gets the raw value, which is negative once the period has passed.
        remainingSeconds.setText(new ClockFormatter(remaining).getText());
        // isVisible() is read before and after setVisible(remaining > 0). The callback fires only when the two
        // reads differ, and it receives the new value.
        boolean wasActive = isVisible();
        setVisible(remaining > 0);
        if (wasActive != isVisible() && callback != null) {
            callback.invoke(isVisible());
        }
    }

    public final void setSubscription(Subscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        this.subscription = subscription;
        String message = context.getString(messageResId);
        ItemState itemState = messageText;
        DescriptionFormatter formatter = new DescriptionFormatter();
        Intrinsics.checkExpressionValueIsNotNull(message, "message");
        CharSequence charSequence = (CharSequence) message;
        CharSequence[] values = new CharSequence[1];
        // A missing plan or plan name fills the template with an empty string.
        Object planName = "";
        SubscriptionPlan plan = subscription.getPlan();
        if (plan != null) {
            String name = plan.getName();
            if (name != null) {
                planName = name;
            }
        }
        values[0] = (CharSequence) planName;
        itemState.setText((CharSequence) formatter.fillTemplate(charSequence, values));
    }

    public final ItemState getMessageText() {
        return messageText;
    }

    public final ItemState getRemainingSeconds() {
        return remainingSeconds;
    }

    public final Observable<Long> createTicker() {
        // interval first emits after one second. timestamp attaches the scheduler's current time,
        // MillisMapper keeps only that time in milliseconds, and observeOn delivers on the Android
        // main thread.
        Observable observeOn = Observable.interval(1, TimeUnit.SECONDS)
                .timestamp()
                .map(MillisMapper.instance)
                .observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(observeOn, "Observable.\n            \u2026dSchedulers.mainThread())");
        return observeOn;
    }
}
