/*
 * Manages the recurring top-up setting. onValue fills the description, the top-up list and the
 * switch from a PaymentsBundle. Toggling adButton or selecting a top-up sets loading and pushes
 * either a PrepaidTopUp or a plain Object onto subject, whose subscriber calls enableTopUp or
 * disableTopUp. Each request is cached in restClient under its key and observed by an inner
 * observer. That observer saves and applies the returned User, clearing loading, or passes errors
 * to onAction. onStart picks up any request still cached. colorList visibility serves as the
 * loading flag.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import kotlin.Unit;

import com.binding.ui.state.AdButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.rental.controller.PrepaidTopUpAdapter2;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

final public class RecurringTopUpViewModel extends BaseViewModel<PaymentsBundle> {
  // Keys under which the pending enable/disable requests are cached by the rest client.
  private static final String ENABLE_KEY;
  private static final String DISABLE_KEY;
  public static final RecurringTopUpViewModel.Companion companion;
  final private RestClient restClient;
  final private StorageManager storage;
  /**
   * Receives errors from both the enable and the disable request, unless their observer was
   * already disposed.
   */
  final private kotlin.jvm.functions.Function1<Throwable, Unit> onAction;
  final private ItemState itemState;
  final private ListStateViewModel<PrepaidTopUpAdapter2> listState;
  final private ColorListViewModel colorList;
  final private AdButtonViewModel adButton;
  /**
   * Carries a PrepaidTopUp to request enabling, or any other object to request disabling.
   */
  final private PublishSubject<Object> subject;
  final private PrepaidTopUpAdapter2 topUpAdapter;

  @Override
  public void onValue(PaymentsBundle value) {
    // Fills the description template with minimalBalanceForRecurring formatted as currency.
    itemState.setText((CharSequence) new DescriptionFormatter().fillTemplate((CharSequence) getContext().getString(R.string.screen_rental_payments_top_up_description), new CurrencyFormatter(value.minimalBalanceForRecurring).build()));
    listState.adapter.setItem(value.prepaidTopUps);
    // applyUser runs before setLoading(false), so the final checkable state is the switch state
    // that applyUser just aligned with the user's topUpDetail.
    applyUser(value.user);
    setLoading(false);
  }

  private void applyUser(final User user) {
    // True when the user already has a recurring top-up; this drives the switch, the adapter's
    // selection and whether items can be checked.
    boolean z = user.topUpDetail != null;
    if (adButton.isChecked() != z) {
      adButton.setChecked(z);
    }
    if (user.topUpDetail != null) {
      topUpAdapter.selectByDetails(user.topUpDetail);
    }
    topUpAdapter.setCheckable(z);
  }

  @Override
  public void setLoading(boolean value) {
    adButton.setEnabled(!value);
    // Items can be checked only when not loading and the switch is on. For example, loading true
    // gives false whatever the switch says.
    topUpAdapter.setCheckable(!value && adButton.isChecked());
    colorList.setVisible(value);
  }

  public final ItemState getItemState() {
    return this.itemState;
  }

  public final ListStateViewModel<PrepaidTopUpAdapter2> getListState() {
    return this.listState;
  }

  final public ColorListViewModel getColorList() {
    return this.colorList;
  }

  public final AdButtonViewModel getAdButton() {
    return this.adButton;
  }

  public final PublishSubject<Object> getSubject() {
    return this.subject;
  }

  public final PrepaidTopUpAdapter2 getTopUpAdapter() {
    return this.topUpAdapter;
  }

  public final RestClient getRestClient() {
    return this.restClient;
  }

  public final StorageManager getStorage() {
    return this.storage;
  }

  @Override
  public void onPause() {
    // A PrepaidTopUp enables recurring top-up with its id. Anything else, such as the plain Object
    // sent when the switch is turned off, disables it.
    this.getDisposables().add((Disposable) this.subject.subscribe((Consumer) (new Consumer() {
      public final void accept(Object it) {
        if (it instanceof PrepaidTopUp) {
          RecurringTopUpViewModel.this.enableTopUp((Integer)((PrepaidTopUp)it).getId());
        } else {
          RecurringTopUpViewModel.this.disableTopUp();
        }

      }
    })));
    // Selecting a top-up sets loading before emitting, so the list is locked while the enable
    // request runs.
    this.getDisposables().add((Disposable) this.topUpAdapter.getSelectionChanges().subscribe((Consumer) (new Consumer() {
      public final void accept(Object p1) {
        this.onTopUpSelected((PrepaidTopUp)p1);
      }

      public final void onTopUpSelected(PrepaidTopUp it) {
        RecurringTopUpViewModel.this.setLoading(true);
        RecurringTopUpViewModel.this.getSubject().onNext(it);
      }
    })));
    CompositeDisposable disposables = this.getDisposables();
    AdButtonViewModel button = this.adButton;
    Scheduler scheduler = AndroidSchedulers.mainThread();
    disposables.add((Disposable) button.observeCheckedChanges(scheduler).subscribe((Consumer) (new Consumer() {
      public final void accept(Object p1) {
        this.onAdButtonChanged((Boolean)p1);
      }

      public final void onAdButtonChanged(Boolean it) {
        // setCheckable(it) is immediately overridden by setLoading(true), which makes items
        // uncheckable until the request finishes. Switch on then sends the adapter's selected
        // top-up (enable); switch off sends a new Object (disable).
        RecurringTopUpViewModel.this.getTopUpAdapter().setCheckable(it);
        RecurringTopUpViewModel.this.setLoading(true);
        PublishSubject<Object> target = RecurringTopUpViewModel.this.getSubject();
        Object next;
        if (it) {
          next = RecurringTopUpViewModel.this.getTopUpAdapter().findSelected();
        } else {
          next = new Object();
        }

        target.onNext(next);
      }
    })));
  }

  public final kotlin.jvm.functions.Function1<Throwable, Unit> getOnAction() {
    return this.onAction;
  }

  @Override
  public void onStart() {
    // Disable is checked before enable. A request still cached, because its observer has not yet
    // removed the key, is subscribed again with a fresh observer under the pause disposables.
    Observable disableRequest = this.restClient.getCached(companion.getDisableKey());
    if (disableRequest != null) {
      Observable observable = withLoading(disableRequest);
      this.getPauseDisposables().add((Disposable) observable.subscribeWith(new RecurringTopUpViewModel.DisableTopUpObserver()));
    }

    Observable enableRequest = this.restClient.getCached(companion.getEnableKey());
    if (enableRequest != null) {
      Observable observable = withLoading(enableRequest);
      this.getPauseDisposables().add((Disposable) observable.subscribeWith(new RecurringTopUpViewModel.EnableTopUpObserver()));
    }

  }

  private final void enableTopUp(Integer id) {
    Observable<User> observable = this.restClient.enableRecurringTopUp(id);
    // Cached before subscribing so onStart can pick the same request up while it is
    // still running. The key is removed in the observer's onComplete or onError.
    this.restClient.putCached(companion.getEnableKey(), observable);
    Observable loadingObservable = withLoading(observable);
    this.getPauseDisposables().add((Disposable) loadingObservable.subscribeWith(new RecurringTopUpViewModel.EnableTopUpObserver()));
  }

  private final void disableTopUp() {
    // Same flow as enableTopUp, with no id and the disable key.
    Observable<User> observable = this.restClient.disableRecurringTopUp();
    this.restClient.putCached(companion.getDisableKey(), observable);
    Observable loadingObservable = withLoading(observable);
    this.getPauseDisposables().add((Disposable) loadingObservable.subscribeWith(new RecurringTopUpViewModel.DisableTopUpObserver()));
  }

  /**
   * Shared success path of both observers: reapplies the user, then clears loading.
   */
  private final void onUserLoaded(User user) {
    this.applyUser(user);
    this.setLoading(false);
  }

  public RecurringTopUpViewModel(Context context, RestClient restClient, StorageManager storage, kotlin.jvm.functions.Function1<? super Throwable, Unit> onAction) {
    super(context);
    this.restClient = restClient;
    this.storage = storage;
    // The parameter accepts handlers typed for any supertype of Throwable; the cast narrows the
    // stored field to Throwable.
    this.onAction = (kotlin.jvm.functions.Function1<Throwable, Unit>) onAction;
    this.itemState = new ItemState(true, true);
    this.listState = new ListStateViewModel<>(true, true);
    this.colorList = new ColorListViewModel(true, false);
    this.adButton = new AdButtonViewModel(true, true);
    this.subject = PublishSubject.create();
    this.topUpAdapter = new PrepaidTopUpAdapter2();
    this.colorList.addColors(context, R.color.color_blue_light, R.color.color_blue_middle, R.color.color_blue_dark, R.color.color_blue_middle);
    this.listState.adapter = this.topUpAdapter;
    // A vertical, non-reversed list with divider decoration.
    this.listState.setLayout(true, new DefaultItemAnimator(), new LinearLayoutManager(context, 1, false), new ListDividerDecoration(context));
    // The list state is shown from construction on, before any bundle arrives.
    this.listState.showList();
  }

  public static final String access$getENABLE_KEY$cp() {
    return ENABLE_KEY;
  }

  public static final String access$getDISABLE_KEY$cp() {
    return DISABLE_KEY;
  }

  static {
    ENABLE_KEY = "OBSERVABLE_ENABLE_RECURRING_TOP_UP";
    DISABLE_KEY = "OBSERVABLE_DISABLE_RECURRING_TOP_UP";
    companion = new RecurringTopUpViewModel.Companion(null);
  }

  /**
   * Handles the enable request. Completion or an error removes the cached key, so a finished
   * request does not stay cached under it.
   */
  private final class EnableTopUpObserver extends DisposableObserver {
    /**
     * A finished request is removed from the cache so onStart does not resubscribe to it.
     */
    @Override
    public void onComplete() {
      RecurringTopUpViewModel.this.getRestClient().removeCached(RecurringTopUpViewModel.companion.getEnableKey());
    }

    public void handleUser(User user) {
      // Once this observer is disposed, the user is neither saved nor applied.
      if (!this.isDisposed()) {
        // The user is synced and saved before the screen is updated from it.
        User.syncAndSave(RecurringTopUpViewModel.this.getStorage(), RecurringTopUpViewModel.this.getRestClient(), user);
        RecurringTopUpViewModel.this.onUserLoaded(user);
      }
    }

    @Override
    public void onError(Throwable throwable) {
      // The key is removed even when disposed; only reporting the error depends on the observer
      // still being live.
      RecurringTopUpViewModel.this.getRestClient().removeCached(RecurringTopUpViewModel.companion.getEnableKey());
      if (!this.isDisposed()) {
        RecurringTopUpViewModel.this.getOnAction().invoke(throwable);
      }
    }

    @Override
    public void onNext(Object t) {
      this.handleUser((User)t);
    }

    public EnableTopUpObserver() {
    }
  }

  /**
   * Mirrors EnableTopUpObserver, but clears the disable key.
   */
  private final class DisableTopUpObserver extends DisposableObserver {
    @Override
    public void onComplete() {
      RecurringTopUpViewModel.this.getRestClient().removeCached(RecurringTopUpViewModel.companion.getDisableKey());
    }

    public void handleUser(User user) {
      if (!this.isDisposed()) {
        User.syncAndSave(RecurringTopUpViewModel.this.getStorage(), RecurringTopUpViewModel.this.getRestClient(), user);
        RecurringTopUpViewModel.this.onUserLoaded(user);
      }
    }

    @Override
    public void onError(Throwable throwable) {
      RecurringTopUpViewModel.this.getRestClient().removeCached(RecurringTopUpViewModel.companion.getDisableKey());
      if (!this.isDisposed()) {
        RecurringTopUpViewModel.this.getOnAction().invoke(throwable);
      }
    }

    @Override
    public void onNext(Object t) {
      this.handleUser((User)t);
    }

    public DisableTopUpObserver() {
    }
  }

  /**
   * Exposes the two cache keys used by the request methods, onStart and both observers.
   */
  public static final class Companion {
    public final String getEnableKey() {
      return RecurringTopUpViewModel.access$getENABLE_KEY$cp();
    }

    public final String getDisableKey() {
      return RecurringTopUpViewModel.access$getDISABLE_KEY$cp();
    }

    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
