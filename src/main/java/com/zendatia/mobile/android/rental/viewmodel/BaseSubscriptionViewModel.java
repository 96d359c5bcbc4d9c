/*
 * Drives a subscription dialog's visibility state around one request kept in RestClient under a
 * fixed tag. On resume it looks up the cached observable. If there is one, it wraps it with
 * withLoading and subscribes a ResultObserver, which shows the OK button on completion and the
 * mapped error text on failure. With nothing cached, the view falls back to the confirm and close
 * buttons. Button clicks are routed to executeConfirmAction, executeCloseAction and
 * executeOkAction, and title changes and closing are reported through the action listener;
 * subclasses supply the confirm step and may override onData, resetState and showOkState.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseSubscriptionViewModel<T> extends BaseViewModel<SubscriptionPlan> {
    /**
     * Receives CLOSE with an empty string from executeCloseAction and CHANGE_TITLE with the new
     * title text from changeTitle.
     */
    private final Function2<Action, String, Unit> actionListener;
    private final ButtonViewModel closeState;
    private final ButtonViewModel confirmState;
    public static final Companion companion = new Companion(null);

    /**
     * Key for the subscription request in RestClient; onResume and setLoading both test it, so
     * whether an entry exists decides which buttons appear.
     */
    private static final String observableTag = "OBSERVABLE_ACTION_USER_SUBSCRIPTION";
    private final ColorListViewModel loadingState;
    private final ButtonViewModel okState;
    /**
     * Default plan until onValue supplies one; subclasses read it through getPlan.
     */
    private SubscriptionPlan plan;
    private RestClient restClient;
    private final ItemState titleField;

    public enum Action {
        CLOSE,
        CLOSE_AND_SEND,
        CHANGE_TITLE
    }

    /**
     * Called for each item the cached request emits; does nothing unless a subclass overrides it.
     */
    public void onData(T t) {
    }

    /**
     * Subclasses run their confirm step here; the argument is the value emitted by the confirm
     * button's click stream.
     */
    public abstract void executeConfirmAction(Object object);

    /**
     * Dropping the cached request means the next onResume finds nothing and calls resetState, and
     * setLoading shows confirm and close again.
     */
    public void executeOkAction(Object object) {
        restClient.removeCached(companion.getTag());
    }

    public BaseSubscriptionViewModel(Context context, RestClient restClient2, Function2<? super Action, ? super String, Unit> onAction) {
        super(context);
        this.restClient = restClient2;
        this.actionListener = (Function2<Action, String, Unit>) onAction;
        this.titleField = new ItemState(true, false);
        this.loadingState = new ColorListViewModel(true, false);
        this.closeState = new ButtonViewModel(true, false);
        this.confirmState = new ButtonViewModel(true, false);
        this.okState = new ButtonViewModel(true, false);
        this.plan = new SubscriptionPlan(0, null, 0, 0, 0, 0, null, false, false, 0, null, 2047, null);
    }

    /**
     * Routes the cached request's events back into the view model: items to onData, a failure to
     * showErrorMessage after ErrorMapper turns it into an ErrorResponse, and completion to
     * showOkState.
     */
    protected final class ResultObserver extends DisposableObserver<T> {
        public ResultObserver() {
        }

        @Override
        public void onNext(T t) {
            BaseSubscriptionViewModel.this.onData(t);
        }

        @Override
        public void onError(Throwable throwable) {
            ErrorResponse errorMessage = ErrorMapper.toErrorInfo(throwable);
            BaseSubscriptionViewModel<T> baseSubscriptionViewModel = BaseSubscriptionViewModel.this;
            baseSubscriptionViewModel.showErrorMessage(errorMessage);
        }

        @Override
        public void onComplete() {
            BaseSubscriptionViewModel.this.showOkState();
        }
    }

    private final Observable<T> fetchSubscriptionPlan() {
        return this.restClient.getCached(companion.getTag());
    }

    /**
     * Clears the cached request before telling the listener to close, so a later onResume does not
     * subscribe to it again.
     */
    private final void executeCloseAction() {
        this.restClient.removeCached(companion.getTag());
        this.actionListener.invoke(Action.CLOSE, "");
    }

    /**
     * Keeps the delivered plan so getPlan returns it to subclasses.
     */
    @Override
    public void onValue(SubscriptionPlan value) {
        super.onValue(value);
        this.plan = value;
    }

    /**
     * With no cached request the view is reset to confirm and close; otherwise the request is
     * wrapped by withLoading, observed by a new ResultObserver, and its Disposable joins the pause
     * disposables.
     */
    @Override
    public void onResume() {
        super.onResume();
        Observable<T> it = fetchSubscriptionPlan();
        if (it == null) {
            resetState();
            return;
        }
        Observable observable = withLoading(it);
        Disposable w = (Disposable) observable.subscribeWith(new ResultObserver());
        getPauseDisposables().add(w);
    }

    /**
     * Hides every button first, then picks them by cache state. Example: setLoading(true) with a
     * cached request leaves loading visible, title hidden and all buttons hidden, since OK gets
     * !true; with no cached request, confirm and close are shown even while loading.
     */
    @Override
    public void setLoading(boolean enabled) {
        this.loadingState.setVisible(enabled);
        this.titleField.setVisible(!enabled);
        this.confirmState.setVisible(false);
        this.okState.setVisible(false);
        this.closeState.setVisible(false);
        if (fetchSubscriptionPlan() == null) {
            this.confirmState.setVisible(true);
            this.closeState.setVisible(true);
            return;
        }
        this.okState.setVisible(!enabled);
    }

    /**
     * Runs setLoading(false) first and then overrides its button choices, so OK is the only
     * visible button whatever the cache state; the user title goes out through CHANGE_TITLE and
     * the user message becomes the title field text.
     */
    public final void showErrorMessage(ErrorResponse errorMessage) {
        setLoading(false);
        this.titleField.setVisible(true);
        this.okState.setVisible(true);
        this.closeState.setVisible(false);
        this.confirmState.setVisible(false);
        String str = errorMessage.userTitle;
        changeTitle(str);
        ItemState itemState = this.titleField;
        String str2 = errorMessage.userMsg;
        itemState.setText((CharSequence) str2);
    }

    protected final void changeTitle(String value) {
        this.actionListener.invoke(Action.CHANGE_TITLE, value);
    }

    /**
     * Same order as showErrorMessage: setLoading(false) first, then title, confirm and close shown
     * and OK hidden.
     */
    public void resetState() {
        setLoading(false);
        this.titleField.setVisible(true);
        this.okState.setVisible(false);
        this.closeState.setVisible(true);
        this.confirmState.setVisible(true);
    }

    /**
     * Layout after the request completes: title and OK visible, confirm and close hidden.
     */
    public void showOkState() {
        setLoading(false);
        this.titleField.setVisible(true);
        this.okState.setVisible(true);
        this.closeState.setVisible(false);
        this.confirmState.setVisible(false);
    }

    public final ItemState getTitleField() {
        return this.titleField;
    }

    public final ColorListViewModel getLoadingState() {
        return this.loadingState;
    }

    public final ButtonViewModel getCloseState() {
        return this.closeState;
    }

    public final ButtonViewModel getConfirmState() {
        return this.confirmState;
    }

    public final ButtonViewModel getOkState() {
        return this.okState;
    }

    /**
     * Subscribes the three buttons' click streams on the main thread and adds each subscription to
     * getDisposables(). Confirm and OK clicks pass their emitted value to executeConfirmAction and
     * executeOkAction; close clicks call executeCloseAction.
     */
    @Override
    public void onPause() {
        super.onPause();
        CompositeDisposable disposables = getDisposables();
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Long> clicks = this.confirmState.observeClicks(scheduler);
        Function1<Object, Unit> confirmAction = value -> {
            executeConfirmAction(value);
            return Unit.INSTANCE;
        };
        disposables.add(clicks.subscribe(new ActionConsumer(confirmAction)));
        CompositeDisposable disposables2 = getDisposables();
        Scheduler scheduler2 = AndroidSchedulers.mainThread();
        Observable<Long> clicks2 = this.closeState.observeClicks(scheduler2);
        disposables2.add(clicks2.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                executeCloseAction();
            }
        }));
        CompositeDisposable disposables3 = getDisposables();
        Scheduler scheduler3 = AndroidSchedulers.mainThread();
        Observable<Long> clicks3 = this.okState.observeClicks(scheduler3);
        Function1<Object, Unit> okAction = value -> {
            executeOkAction(value);
            return Unit.INSTANCE;
        };
        disposables3.add(clicks3.subscribe(new ActionConsumer(okAction)));
    }

    protected final SubscriptionPlan getPlan() {
        return this.plan;
    }

    /**
     * True while the loading indicator is showing.
     */
    @Override
    public boolean canRetry() {
        return this.loadingState.isVisible();
    }

    public final RestClient getRestClient() {
        return this.restClient;
    }

    public final Function2<Action, String, Unit> getActionListener() {
        return this.actionListener;
    }

    /**
     * Exposes the shared cache tag to instance methods and outside callers.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final String getTag() {
            return BaseSubscriptionViewModel.observableTag;
        }
    }
}
