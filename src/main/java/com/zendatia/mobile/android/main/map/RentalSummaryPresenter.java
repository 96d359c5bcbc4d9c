/*
 * Drives the rental summary screen: onValue stores the finished Rent, and bindRent fills bindable
 * text, visibility and icon states from its bonus, pricing type, vehicle type and times, then
 * gives the PromotionSelector a pattern built from the zone and drop-off tags. onResume subscribes
 * to selector state, which refills the carousel adapter. onPause builds the carousel layout
 * manager and wires page changes, debounced seen-marking and button clicks, and onStart loads the
 * user to show the balance. Carousel positions from both state updates and paging flow through
 * positionSubject, which records the last seen promotion id and, after a one-second pause, marks
 * the promotion in the advertisement session.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PromoAction;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.state.CarouselViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.CarouselCardTransformer;
import com.zendatia.mobile.android.common.utils.promotions.PromotionState;
import com.zendatia.mobile.android.common.utils.promotions.PromotionPattern;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.common.utils.formatters.ClockFormatter;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.TextFormatter;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public final class RentalSummaryPresenter extends BaseViewModel<Rent> {
    private final StorageManager storage;
    private final RestClient restClient;
    /**
     * Chooses which promotions the carousel shows; this class sets its pattern, selected index and
     * last seen id, and listens to its state.
     */
    private final PromotionSelector advertisementAlgorithm;
    /**
     * Receives a record for each promotion the user dwelled on, through markInSession.
     */
    private final AdvertisementTracker advertisementSession;

    /**
     * Navigation callbacks supplied by the owner: learnMoreAction runs on end-rent button clicks,
     * confirmScreen gets the rent on confirm, and openPage opens the promotion detail and
     * report-issue pages.
     */
    private final kotlin.jvm.functions.Function0<Unit> learnMoreAction;
    private final Function1<Rent, Unit> confirmScreen;
    private final Function1<TabArgs, Unit> openPage;

    /**
     * Bindable view states read through the getters below; bindRent and updateBalance set their
     * text and visibility.
     */
    private com.binding.ui.state.ItemState rentTimeView = new com.binding.ui.state.ItemState();
    private com.binding.ui.state.ItemState chargeView = new com.binding.ui.state.ItemState();
    private com.binding.ui.state.ItemState balanceView = new com.binding.ui.state.ItemState();

    private com.binding.ui.state.ItemState kickScooterView = new com.binding.ui.state.ItemState();
    private com.binding.ui.state.ItemState minPaymentView = new com.binding.ui.state.ItemState();
    private com.binding.ui.state.ItemState bonusView = new com.binding.ui.state.ItemState(true, false);
    private com.binding.ui.state.ItemState hintView = new com.binding.ui.state.ItemState();
    private com.binding.ui.state.ItemState statusView = new com.binding.ui.state.ItemState(true, true);

    private com.binding.ui.state.IconItem vehicleImageView = new com.binding.ui.state.IconItem();

    private com.binding.ui.state.ButtonViewModel confirmClicks = new com.binding.ui.state.ButtonViewModel(true, true);
    private com.binding.ui.state.ButtonViewModel reportIssueClicks = new com.binding.ui.state.ButtonViewModel(true, false);
    private com.binding.ui.state.ButtonViewModel endRentClicks = new com.binding.ui.state.ButtonViewModel();

    /**
     * Final so the click handlers created in onPause always hold the same object; onValue refills
     * it for each new value.
     */
    private final Rent rent = new Rent();
    /**
     * Holds the carousel expand state and layout, and turns item clicks into the actions handled
     * in the constructor callback.
     */
    private final CarouselViewModel<CarouselAdapter> carouselAdapter;
    private final CarouselAdapter promotionController = new CarouselAdapter();
    /**
     * Assigned only in onPause; updateCarouselAdapter dereferences it.
     */
    private CarouselLayoutManager layoutManager;

    /**
     * Carries each newly shown carousel position, whether it comes from selector state or from
     * user paging, to the debounced seen-marking stream subscribed in onPause.
     */
    private final PublishSubject<Integer> positionSubject;

    public RentalSummaryPresenter(Context context,
                                  StorageManager storage,
                                  RestClient restClient,
                                  PromotionSelector advertisementAlgorithm,
                                  AdvertisementTracker advertisementSession,
                                  kotlin.jvm.functions.Function0<Unit> learnMoreAction,
                                  Function1<? super Rent, Unit> confirmScreen,
                                  Function1<? super TabArgs, Unit> openPage) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        Intrinsics.checkParameterIsNotNull(restClient, "restClient");
        Intrinsics.checkParameterIsNotNull(advertisementAlgorithm, "advertisementAlgorithm");
        Intrinsics.checkParameterIsNotNull(advertisementSession, "advertisementSession");
        Intrinsics.checkParameterIsNotNull(learnMoreAction, "learnMoreAction");
        Intrinsics.checkParameterIsNotNull(confirmScreen, "confirmScreen");
        Intrinsics.checkParameterIsNotNull(openPage, "openPage");

        this.storage = storage;
        this.restClient = restClient;
        this.advertisementAlgorithm = advertisementAlgorithm;
        this.advertisementSession = advertisementSession;
        this.learnMoreAction = learnMoreAction;
        // The casts narrow the wildcard types; within this class confirmScreen is only called with
        // a Rent and openPage only with a TabArgs.
        this.confirmScreen = (Function1<Rent, Unit>) confirmScreen;
        this.openPage = (Function1<TabArgs, Unit>) openPage;

        positionSubject = PublishSubject.create();

        // The click callback receives the carousel view model, the action, the promotion and its
        // position; invoke unboxes the position and delegates to handle.
        carouselAdapter = new CarouselViewModel<>(true, false, new kotlin.jvm.functions.Function4() {
            @Override
            public Object invoke(Object viewModel, Object action, Object promotion, Object position) {
                handle((CarouselViewModel<CarouselAdapter>) viewModel, (AdvertisementAction2) action, (AldaViaPromotion) promotion, ((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public void handle(CarouselViewModel<CarouselAdapter> viewModel, AdvertisementAction2 action, AldaViaPromotion promotion, int position) {
                Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
                Intrinsics.checkParameterIsNotNull(action, "action");
                Intrinsics.checkParameterIsNotNull(promotion, "promotion");

                switch (action) {
                    case COLLAPSE:
                        // Toggles the carousel: an expanded one collapses and any other state
                        // expands. The choice is saved so that updateCarouselAdapter restores it
                        // the next time promotions arrive.
                        CarouselRecyclerView.ExpandState state = viewModel.isExpanded() ? CarouselRecyclerView.ExpandState.COLLAPSE_ANIMATE : CarouselRecyclerView.ExpandState.EXPAND_ANIMATE;
                        viewModel.setExpandState(state);
                        storage.setCarouselMode(state);
                        break;
                    case ROOT:
                        // Tapping a card in an expanded carousel passes its position to
                        // setOfflineTextRes; in a collapsed carousel the tap only expands it and
                        // saves that mode.
                        if (viewModel.isExpanded()) {
                            viewModel.setOfflineTextRes(position);
                        } else {
                            viewModel.setExpandState(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);
                            storage.setCarouselMode(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);
                        }
                        break;
                    case SHOW_MORE:
                        // Opens the single advertisement page with the wrapped promotion and adds
                        // it to the back stack.
                        TabArgs page = TabArgs.builder("ADVERTISEMENT_SINGLE")
                                .putParcelable("ITEM_TAG", org.parceler.Parcels.wrap(promotion))
                                .setAddToBackStack(true)
                                .build();
                        openPage.invoke(page);
                        break;
                }
            }
        });
        carouselAdapter.setAdapter(promotionController);
        // Starts with an empty pattern; bindRent replaces it with one built for this rent.
        advertisementAlgorithm.setPattern(PromotionPattern.Companion.getEmpty());
    }

    private void markInSession(AldaViaPromotion promotion) {
        // A promotion without a full id chain is skipped rather than recorded.
        if (promotion != null && promotion.id != null && promotion.id.id != null) {
            advertisementSession.recordAction(promotion.id.id, "RENTAL_SUMMARY", PromoAction.carousel);
        }
    }

    private void updateBalance(User user) {
        // A null user, as passed by the getUser error handler in onStart, shows dashes instead of
        // an amount.
        balanceView.setText(user == null
                ? "---"
                : new CurrencyFormatter(user.totalBalance).build());
    }

    private void updateCarouselAdapter(PromotionState collection) {
        // Uses layoutManager, so this relies on onPause having created it first.
        layoutManager.setCircleLayout(collection.isCircle());
        promotionController.setPromotions(collection.getPromotions());
        // With no promotions the carousel is hidden and position updates are skipped; otherwise
        // the mode saved in storage is applied. Example: an empty array gives HIDDEN, while three
        // promotions with a saved COLLAPSE_ANIMATE mode show collapsed at
        // collection.getPosition().
        CarouselRecyclerView.ExpandState extended = collection.getPromotions().length == 0
                ? CarouselRecyclerView.ExpandState.HIDDEN
                : storage.getCarouselMode();
        carouselAdapter.setExpandState(extended);
        if (collection.getPromotions().length != 0) {
            carouselAdapter.setOfflineTextRes(collection.getPosition());
            notifyPositionChanged(collection.getPosition());
        }
    }

    private void updateCarouselSelected(int position) {
        // When the user pages, the new index is stored in the selector before the shared
        // notification runs.
        advertisementAlgorithm.setSelectedIndex(position);
        notifyPositionChanged(position);
    }

    private void notifyPositionChanged(int position) {
        // Feeds the debounced seen-marking stream, then stores the promotion id as the last one
        // seen; a position with no promotion, or a promotion without a full id, stores an empty
        // string.
        positionSubject.onNext(position);
        AldaViaPromotion promotion = promotionController.getPromotion(position);
        String promotionId = promotion == null || promotion.id == null || promotion.id.id == null ? "" : promotion.id.id;
        advertisementAlgorithm.setLastSawPromotionId(promotionId);
    }

    private void bindRent(Rent rent) {
        // A positive bonus shows the bonus explanation, with the amount filled into the template,
        // zero cents dropped and the amount styled; otherwise the look-for-dollar-sign hint is
        // shown.
        if (rent.gatheredBonusInCents > 0) {
            String properInfo = getContext().getString(R.string.screen_rental_summary_why_bonus_explanation);
            bonusView.setText(new DescriptionFormatter()
                    .fillTemplate(properInfo, new TextFormatter(
                            new CurrencyFormatter(rent.gatheredBonusInCents).setDropZeroCents(true).build().toString()
                    ).setColor(ContextCompat.getColor(getContext(), R.color.color_blue_middle))
                    .setBold(true)
                    .setSizeRatio(1.1f)
                    .build()));
            bonusView.setVisible(true);
        } else {
            hintView.setText((CharSequence)getContext().getString(R.string.screen_rental_summary_look_for_dollar_sign));
            hintView.setVisible(true);
        }

        Scooter.VehicleType type = VehicleResources.INSTANCE.parseVehicleType(rent.vehicleType);
        // kickScooterView is hidden for kick scooters and shown for every other type, including an
        // unparsed one.
        if (Intrinsics.areEqual(type, Scooter.VehicleType.KICK_SCOOTER)) {
            kickScooterView.setVisible(false);
        } else {
            kickScooterView.setVisible(true);
        }

        // Reset first so that a view shown for an earlier rent does not stay visible when the new
        // rent does not qualify.
        minPaymentView.setVisible(false);
        if (isMinimumPaymentApplicable(rent)) {
            minPaymentView.setText((CharSequence)getContext().getString(R.string.screen_rental_summary_minimum_payment, rent.minRentTime));
            minPaymentView.setVisible(true);
        }

        // Placeholder until the getUser request started in onStart answers.
        balanceView.setText((CharSequence)"...");
        // totalRentTime is multiplied by 60 before ClockFormatter builds the text; the result is
        // styled like the charge, in blue, bold and at 1.1 times the size.
        rentTimeView.setText(new TextFormatter(
                new ClockFormatter(rent.totalRentTime * 60).build().toString()
        ).setColor(ContextCompat.getColor(getContext(), R.color.color_blue_middle))
                .setBold(true)
                .setSizeRatio(1.1f)
                .build());

        chargeView.setText(new TextFormatter(
                new CurrencyFormatter(rent.totalCharge).build().toString()
        ).setColor(ContextCompat.getColor(getContext(), R.color.color_blue_middle))
                .setBold(true)
                .setSizeRatio(1.1f)
                .build());

        // The first matching case wins: zero rent time, then per minute, subscription and time
        // package, else empty text. Because isPerMinute is also true whenever time is left on the
        // payment model, a subscription rent with time left shows the smooth ride text.
        statusView.setText((
                isRentTimeZero(rent)
                        ? getContext().getString(R.string.screen_rental_summary_fast_one)
                        : isPerMinute(rent)
                        ? getContext().getString(R.string.screen_rental_summary_smooth_ride)
                        : isSubscription(rent)
                        ? getContext().getString(R.string.screen_rental_summary_x_time)
                        : isTimePackage(rent)
                        ? getContext().getString(R.string.screen_rental_summary_over_time)
                        : (CharSequence)""));

        // Switching on a null enum throws, so an unparsed type leaves the icon unchanged; any type
        // other than the two handled also leaves it unchanged.
        if (type != null) {
            switch (type) {
                // Icons follow the same precedence as the status text, with smooth ride as the
                // fallback.
                case SCOOTER: vehicleImageView.setIcon(ContextCompat.getDrawable(getContext(),
                        (isRentTimeZero(rent) || isPerMinute(rent))
                                ? R.drawable.scooter_smooth_ride
                                : isSubscription(rent)
                                ? R.drawable.scooter_xtime
                                : isTimePackage(rent)
                                ? R.drawable.scooter_over_time
                                : R.drawable.scooter_smooth_ride));
                    break;
                case KICK_SCOOTER: vehicleImageView.setIcon(ContextCompat.getDrawable(getContext(),
                        (isRentTimeZero(rent) || isPerMinute(rent))
                                ? R.drawable.kickscooter_smooth_ride
                                : isSubscription(rent)
                                ? R.drawable.kickscooter_xtime
                                : isTimePackage(rent)
                                ? R.drawable.kickscooter_over_time
                                : R.drawable.kickscooter_smooth_ride));
                    break;
            }
        }

        // A missing zone or tag becomes an empty string, and the pattern built from it and the
        // drop-off tag replaces the empty one set in the constructor.
        Zone zone = storage.getStoredZone(rent.zoneId);
        String zoneTag = zone == null ? null : zone.realmGet$advertisementTag();
        if (zoneTag == null) {
            zoneTag = "";
        }
        advertisementAlgorithm.setPattern(PromotionPattern.Companion.forRentingSummary(zoneTag, rent.dropOffAdvertisementTag));
    }

    // A ride without a payment model that ended before the minimum rent time shows the minimum payment note
    private boolean isMinimumPaymentApplicable(Rent rent) {
        // Only a rent whose payment model type is none can qualify.
        if (!Intrinsics.areEqual(rent.getPaymentModelType(), RentPricingType.none)) return false;
        long timeInMinutes = (rent.endDate - rent.startDate);

        // Needs a nonzero rent time and an end-start difference below minRentTime times 60.
        // Example: minRentTime 5 gives a limit of 300, so a difference of 200 with totalRentTime 3
        // returns true, while a difference of 300 returns false.
        return rent.totalRentTime > 0 && timeInMinutes < (rent.minRentTime * 60);
    }

    /**
     * These pricing checks dereference paymentModel directly, so they need a non-null payment
     * model.
     */
    private boolean isSubscription(Rent rent) {
        return Intrinsics.areEqual(rent.paymentModel.getType(), RentPricingType.subscription);
    }

    private boolean isTimePackage(Rent rent) {
        return Intrinsics.areEqual(rent.paymentModel.getType(), RentPricingType.time_package);
    }

    private boolean isPerMinute(Rent rent) {
        // Also true when the payment model reports time left, whatever its type.
        return Intrinsics.areEqual(rent.paymentModel.getType(), RentPricingType.per_minute) || rent.getPaymentModelTimeLeft() > 0;
    }


    @Override
    public void onValue(Rent value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        // Refreshes the shared rent field, which the confirm and report-issue handlers pass on,
        // then binds the views from the incoming value.
        rent.fill(value);

        bindRent(value);
    }

    public final com.binding.ui.state.ItemState getRentTimeView() {
        return rentTimeView;
    }

    public final void setReportIssueEnabled(boolean enabled) {
        // Only changes visibility; onPause and a report-issue click hide the button again.
        reportIssueClicks.setVisible(enabled);
    }

    public final boolean isRentTimeZero(Rent rent) {
        Intrinsics.checkParameterIsNotNull(rent, "rent");

        // Used both for the status text and for the icon choice in bindRent.
        return rent.totalRentTime == 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Function reference to updateCarouselAdapter: invoke(Object) casts the value and
        // delegates, and the owner, name and signature describe the target method for Kotlin
        // reflection.
        final class UpdateCarouselAdapterReference extends kotlin.jvm.internal.FunctionReference implements Function1 {
            UpdateCarouselAdapterReference(RentalSummaryPresenter presenter) {
                super(1, presenter);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((PromotionState) p1);
                return Unit.INSTANCE;
            }

            public final void invoke( PromotionState p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                RentalSummaryPresenter.this.updateCarouselAdapter(p1);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RentalSummaryPresenter.class);
            }

            @Override
            public final String getName() {
                return "updateCarouselAdapter";
            }

            @Override
            public final String getSignature() {
                return "updateCarouselAdapter(Lcom/zendatia/mobile/android/common/utils/promotions/PromotionState;)V";
            }
        }

        // Each selector state is applied on the main thread because it touches the adapter and the
        // layout manager; errors are logged by CollectionErrorHandler.
        getDisposables().add(advertisementAlgorithm.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvokeFunctionConsumer(new UpdateCarouselAdapterReference(this)), CollectionErrorHandler.INSTANCE));
    }

    public final com.binding.ui.state.ItemState getChargeView() {
        return chargeView;
    }

    public final com.binding.ui.state.ItemState getBalanceView() {
        return balanceView;
    }

    public final com.binding.ui.state.ItemState getKickScooterView() {
        return kickScooterView;
    }

    public final com.binding.ui.state.ItemState getMinPaymentView() {
        return minPaymentView;
    }

    public final com.binding.ui.state.ItemState getBonusView() {
        return bonusView;
    }

    public final com.binding.ui.state.ItemState getHintView() {
        return hintView;
    }

    public final com.binding.ui.state.ItemState getStatusView() {
        return statusView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new horizontal layout manager with card transforms is created on every pause and
        // handed to the carousel; updateCarouselAdapter later sets its circle layout.
        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselCardTransformer());

        carouselAdapter.setLayout(true, new DefaultItemAnimator(), layoutManager, null);

        // The report-issue button starts hidden until setReportIssueEnabled shows it.
        reportIssueClicks.setVisible(false);

        // Same function reference pattern, targeting markInSession.
        final class MarkInSessionReference extends kotlin.jvm.internal.FunctionReference implements Function1 {
            MarkInSessionReference(RentalSummaryPresenter presenter) {
                super(1, presenter);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((AldaViaPromotion) p1);
                return Unit.INSTANCE;
            }

            public final void invoke( AldaViaPromotion p1) {
                // No null check here, unlike the other references, because markInSession checks
                // the promotion itself.
                RentalSummaryPresenter.this.markInSession(p1);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RentalSummaryPresenter.class);
            }

            @Override
            public final String getName() {
                return "markInSession";
            }

            @Override
            public final String getSignature() {
                return "markInSession(Lcom/zendatia/mobile/android/advertisement/model/AldaViaPromotion;)V";
            }
        }

        // A promotion that stays selected for a second is marked as seen in the session
        getDisposables().add(positionSubject
                .hide()
                .debounce(1, TimeUnit.SECONDS)
                .map(new Function<Integer, AldaViaPromotion>() {
                    @Override
                    public AldaViaPromotion apply(Integer it) {
                        return toPromotion(it);
                    }

                    public AldaViaPromotion toPromotion(Integer it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");

                        // Looks the position up in the adapter's current promotions.
                        return promotionController.getPromotion(it);
                    }
                })
                .filter(PromotionVisiblePredicate.INSTANCE)
                .subscribe(new InvokeFunctionConsumer(new MarkInSessionReference(this)), MarkInSessionErrorHandler.INSTANCE));

        // Function reference to updateCarouselSelected; invoke unboxes the Number position.
        final class UpdateCarouselSelectedReference extends kotlin.jvm.internal.FunctionReference implements Function1 {
            UpdateCarouselSelectedReference(RentalSummaryPresenter presenter) {
                super(1, presenter);
            }

            @Override
            public Object invoke(Object p1) {
                invoke(((Number) p1).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int p1) {
                RentalSummaryPresenter.this.updateCarouselSelected(p1);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RentalSummaryPresenter.class);
            }

            @Override
            public final String getName() {
                return "updateCarouselSelected";
            }

            @Override
            public final String getSignature() {
                return "updateCarouselSelected(I)V";
            }
        }

        // Page changes from the carousel update the selector and run the shared notification path;
        // errors go to SelectedPositionErrorHandler.
        getDisposables().add(carouselAdapter.getPageSubject()
                .subscribe(new InvokeFunctionConsumer(new UpdateCarouselSelectedReference(this)), SelectedPositionErrorHandler.INSTANCE));

        getDisposables().add(reportIssueClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long it) {
                onReportIssueClicked(it);
            }

            public void onReportIssueClicked(Long it) {
                // The button is hidden before navigating, then the report page opens with the
                // wrapped rent on the back stack.
                reportIssueClicks.setVisible(false);
                TabArgs page = TabArgs.builder("REPORT_ISSUE")
                        .putParcelable("BUNDLE_RENT_TAG", org.parceler.Parcels.wrap(rent))
                        .setAddToBackStack(true)
                        .build();
                openPage.invoke(page);
            }
        }));

        getDisposables().add(confirmClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long it) {
                onConfirmClicked(it);
            }

            public void onConfirmClicked(Long it) {
                // Hands over the shared rent field that onValue fills.
                confirmScreen.invoke(rent);
            }
        }));

        getDisposables().add(endRentClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long it) {
                onLearnMoreClicked(it);
            }

            public void onLearnMoreClicked(Long it) {
                // Clicks on the end-rent button run the learn-more callback.
                learnMoreAction.invoke();
            }
        }));
    }

    public final com.binding.ui.state.IconItem getVehicleImageView() {
        return vehicleImageView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Function reference to updateBalance, following the same pattern.
        final class UpdateBalanceReference extends kotlin.jvm.internal.FunctionReference implements Function1 {
            UpdateBalanceReference(RentalSummaryPresenter presenter) {
                super(1, presenter);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((User) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(User p1) {
                RentalSummaryPresenter.this.updateBalance(p1);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RentalSummaryPresenter.class);
            }

            @Override
            public final String getName() {
                return "updateBalance";
            }

            @Override
            public final String getSignature() {
                return "updateBalance(Lcom/zendatia/mobile/android/common/rest/model/User;)V";
            }
        }

        // Loads the user off the main thread and shows the balance on it; a failure falls back to
        // the dashes from updateBalance(null).
        getPauseDisposables().add(restClient.getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvokeFunctionConsumer(new UpdateBalanceReference(this)), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        onBalanceError(it);
                    }

                    public void onBalanceError(Throwable it) {
                        updateBalance(null);
                    }
                }));
    }

    public final com.binding.ui.state.ButtonViewModel getConfirmClicks() {
        return confirmClicks;
    }

    public final com.binding.ui.state.ButtonViewModel getReportIssueClicks() {
        return reportIssueClicks;
    }

    public final com.binding.ui.state.ButtonViewModel getEndRentClicks() {
        return endRentClicks;
    }

    public final CarouselViewModel<CarouselAdapter> getCarouselAdapter() {
        return carouselAdapter;
    }

    public Rent getRent() {
        // Returns the shared field, not the value object last passed to onValue.
        return rent;
    }
}
