/*
 * Presents one promotion as a card. onValue copies the title, description, a formatted end date
 * and an image URL into bindable state. onResume wires card clicks to the onOpen callback. Clicks
 * carry no data, so each one is mapped to the promotion most recently passed to onValue, and that
 * shared field links the two paths. The click subscription is created on each onResume and held in
 * getPauseDisposables.
 */
package com.zendatia.mobile.android.advertisement.presenter;

import android.content.Context;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class PromotionCardViewModel extends BaseViewModel<AldaViaPromotion> {
    private final AgreementState clicks;
    private final ItemState endDateText;
    private final ItemState description;
    private final ItemState title;
    /**
     * Latest value from onValue, which stays null until the first call and makes clicks before
     * then get dropped.
     */
    private AldaViaPromotion promotion;
    /**
     * Called with the clicked promotion, and openItem never passes it a null one.
     */
    private final Function1<AldaViaPromotion, Unit> onOpen;

    /**
     * The wildcard callback type is narrowed by an unchecked cast, and imageUrl starts empty so
     * getImageUrl returns a string even before onValue.
     */
    public PromotionCardViewModel(Context context, Function1<? super AldaViaPromotion, Unit> onAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onAction, "onAction");
        this.title = new ItemState(true, true);
        this.description = new ItemState(true, true);
        this.endDateText = new ItemState(true, true);
        this.clicks = new AgreementState(true, true);
        this.onOpen = (Function1<AldaViaPromotion, Unit>) onAction;
        this.imageUrl = "";
    }

    public final ItemState getTitle() {
        return this.title;
    }

    public final ItemState getDescription() {
        return this.description;
    }

    public final ItemState getEndDateText() {
        return this.endDateText;
    }

    public final AgreementState getClicks() {
        return this.clicks;
    }

    @Override
    public void onValue(AldaViaPromotion value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.promotion = value;
        this.title.setText((CharSequence) value.title);
        this.description.setText((CharSequence) value.description);
        Context context;
        // An endDate of 0 or less clears endDateText, so a reused card shows no earlier date.
        if (value.endDate > 0L) {
            context = this.getContext();
            // The text is the localized ends label, one space, then endDate formatted with the
            // MM/dd/yyyy pattern.
            String endDate = new StringBuilder()
                    .append(context.getString(R.string.screen_advertisement_advertisement_list_promotion_ends))
                    .append(" ")
                    .append((new DateFormatter(value.endDate)).setPattern("MM/dd/yyyy").getText())
                    .toString();
            this.endDateText.setText((CharSequence) endDate);
        } else {
            this.endDateText.setText((CharSequence) "");
        }

        // Plain concatenation with no separator added, so a null part appears as the text null in
        // the URL.
        this.imageUrl = value.iconUrl + value.iconName;
        // Binding property 26 is notified once, after every field has been set, so bound views
        // read a consistent state.
        this.notifyPropertyChanged(26);
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        CompositeDisposable disposable =  this.getPauseDisposables();
        AgreementState clicks = this.clicks;
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        // The Long is dropped and replaced by the promotion held at click time. Clicks before
        // onValue are skipped, since the promotion is still null then.
        Observable observable = clicks.observeClicks(scheduler).filter(new Predicate() {
            @Override
            public boolean test(Object o) {
                return promotion != null;
            }
        }).map(new Function() {
            public final AldaViaPromotion promotionOf(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return promotion;
            }

            @Override
            public Object apply(Object o) {
                return promotionOf((Long) o);
            }
        });
        // Wraps openItem as a function reference bound to this card, then as a Consumer, so each
        // mapped promotion reaches openItem and from there onOpen.
        OpenItemReference openAction = new OpenItemReference(this);
        disposable.add(observable.subscribe(new OpenItemConsumer(openAction)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds iconUrl plus iconName from the last onValue, and is empty before that.
     */
    private String imageUrl;

    // Callable reference to openItem on the card it was created for.
    static final class OpenItemReference extends FunctionReference implements Function1 {

        OpenItemReference(PromotionCardViewModel card) {
            // Arity 1 with this card as the bound receiver, which invoke later casts back to call
            // openItem.
            super(1, card);
        }

        @Override
        public final String getName() {
            return "openItem";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PromotionCardViewModel.class);
        }

        @Override
        public final String getSignature() {
            // JVM descriptor of openItem, meaning one AldaViaPromotion argument and a void return.
            return "openItem(Lcom/zendatia/mobile/android/advertisement/model/AldaViaPromotion;)V";
        }

        @Override
        public Object invoke(Object item) {
            // Delegates to the typed overload, then returns Unit because Kotlin functions must
            // return a value.
            this.invoke((AldaViaPromotion) item);
            return Unit.INSTANCE;
        }

        public final void invoke(AldaViaPromotion p1) {
            ((PromotionCardViewModel) this.receiver).openItem(p1);
        }
    }

    /**
     * onOpen is invoked only with a non-null promotion, and a null one is ignored without error.
     */
    private void openItem(AldaViaPromotion promotion) {
        if (promotion != null) {
            this.onOpen.invoke(promotion);
        }

    }
}
