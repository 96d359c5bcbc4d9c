/*
 * Drives the profile summary screen. showUser passes a User to the presenter's own User and fills
 * the name, email, phone, card, licence and training rows. setLoading and the read-only flag
 * decide which rows can be clicked. onPause subscribes to row clicks and turns each one into a
 * TabArgs page handed to onAction, reading the stored user again at click time for the licence
 * bundle, the training route and the reset email. Password reset results come back through
 * onSuccess and onFailure, which report a string resource through notifyUser.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.auth0.api.authentication.AuthenticationAPIClient;
import com.auth0.api.callback.BaseCallback;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.CreditCard;
import com.zendatia.mobile.android.common.rest.model.DrivingLicence;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.HeaderViewModel;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import org.parceler.Parcels;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ProfileSummaryPresenter extends BaseViewModel<User> implements BaseCallback {
    /**
     * Created empty in the constructor and given to fill by showUser. The click streams read this
     * object at click time, not the value last passed to showUser.
     */
    private final User user;
    private final AuthenticationAPIClient authClient;
    /**
     * applyReadOnly reads this only in the constructor. Later setReadOnly calls change what
     * setLoading and showUser use, but the row visibility that applyReadOnly set stays as it was.
     */
    private boolean readOnly;
    /**
     * Receives the string resource id of the success or failure message for a password reset.
     */
    private final Function1<Integer, Unit> notifyUser;
    /**
     * Receives every page request built in openPage.
     */
    private final Function1<TabArgs, Unit> onAction;

    public final ColorListViewModel getHeader() {
        return this.colorList;
    }

    /**
     * Loading indicator. Its visibility, set by setLoading, is also the loading state that
     * canRetry reports.
     */
    private final ColorListViewModel colorList;

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final ItemState getNameField() {
        return this.nameField;
    }

    private final ItemState nameField;

    public final ItemState getEmailField() {
        return this.emailField;
    }

    private final ItemState emailField;

    public final com.binding.ui.state.AgreementState getAccountRow() {
        return this.accountRow;
    }

    private final com.binding.ui.state.AgreementState accountRow;

    public final com.binding.ui.state.ButtonViewModel getChangePasswordRow() {
        return this.changePasswordRow;
    }

    private final com.binding.ui.state.ButtonViewModel changePasswordRow;

    public final com.binding.ui.state.ButtonViewModel getDeleteAccountRow() {
        return this.deleteAccountRow;
    }

    private final com.binding.ui.state.ButtonViewModel deleteAccountRow;

    public final com.binding.ui.state.ButtonViewModel getTrainingRow() {
        return this.trainingRow;
    }

    private final com.binding.ui.state.ButtonViewModel trainingRow;

    public final com.binding.ui.state.AgreementState getCompletionRow() {
        return this.completionRow;
    }

    private final com.binding.ui.state.AgreementState completionRow;

    public final HeaderViewModel getPhoneItem() {
        return this.phoneItem;
    }

    private final HeaderViewModel phoneItem;

    public final HeaderViewModel getCardItem() {
        return this.cardItem;
    }

    private final HeaderViewModel cardItem;

    public final HeaderViewModel getLicenceItem() {
        return this.licenceItem;
    }

    private final HeaderViewModel licenceItem;

    @Override
    public boolean canRetry() {
        // True only while the loading indicator is visible.
        return this.colorList.isVisible();
    }

    /**
     * Called from onSuccess once the reset request reports success.
     */
    public void onPasswordResetSent(Void result) {
        this.notifyUser.invoke(R.string.screen_profile_reset_password_message_success);
    }

    @Override
    public void setLoading(boolean loading) {
        this.colorList.setVisible(loading);
        boolean locked;
        // The labelled block computes locked = loading || readOnly. When loading, it skips the if
        // and falls to true. When not loading and not read-only, it breaks out with false. When
        // not loading but read-only, it falls through to true. Example: loading false and readOnly
        // true give locked true, so every listed row is disabled.
        lockCheck: {
            if(!loading) {
                locked = false;
                if(!this.readOnly) {
                    break lockCheck;
                }
            }

            locked = true;
        }

        // rows are only clickable when not loading and not read-only
        boolean flag = !locked;
        this.changePasswordRow.setEnabled(flag);
        this.deleteAccountRow.setEnabled(flag);
        this.trainingRow.setEnabled(flag);
        // Only the enabled state changes here; row visibility is left to applyReadOnly and
        // showUser.
        this.phoneItem.setEnabled(flag);
        this.cardItem.setEnabled(flag);
        this.licenceItem.setEnabled(flag);
    }

    /**
     * Every row object must exist before applyReadOnly runs at the end, because it touches the
     * rows and reads this.readOnly.
     */
    public ProfileSummaryPresenter(Context context, boolean readOnly, AuthenticationAPIClient auth0Client, Function1<? super Integer, Unit> notifyUser, Function1<? super TabArgs, Unit> onAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(auth0Client, "auth0Client");
        Intrinsics.checkParameterIsNotNull(notifyUser, "notifyUser");
        Intrinsics.checkParameterIsNotNull(onAction, "onAction");
        this.authClient = auth0Client;
        // The casts narrow the wildcard function types so invoke can be called with an Integer and
        // a TabArgs.
        this.notifyUser = (Function1<Integer, Unit>) notifyUser;
        this.onAction = (Function1<TabArgs, Unit>) onAction;

        colorList = new ColorListViewModel();

        nameField = new ItemState(true, true);
        emailField = new ItemState(true, true);
        accountRow = new com.binding.ui.state.AgreementState(true, false);
        // Only the change password row gets its label here. The training row's text is set later
        // by showUser from the training progress.
        changePasswordRow = new com.binding.ui.state.ButtonViewModel(false, true);
        changePasswordRow.setText(context.getString(R.string.screen_profile_profile_summary_change_password));
        deleteAccountRow = new com.binding.ui.state.ButtonViewModel(false, true);
        trainingRow = new com.binding.ui.state.ButtonViewModel(false, false);
        completionRow = new com.binding.ui.state.AgreementState(true, false);
        user = new User();

        // Assigned after the rows are built and before applyReadOnly, which depends on it.
        this.readOnly = readOnly;
        // Four blue shades with the middle one repeated, the same set ValidatedInputPresenter
        // gives its loader.
        colorList.addColors(context, Integer.valueOf(R.color.color_blue_light), Integer.valueOf(R.color.color_blue_middle),
                Integer.valueOf(R.color.color_blue_dark), Integer.valueOf(R.color.color_blue_middle));

        // Name and email show "-" until showUser supplies real values.
        nameField.setText((CharSequence)"-");
        emailField.setText((CharSequence)"-");

        // VectorDrawableCompat.create returns null when the resource cannot be inflated. That case
        // goes to Intrinsics.throwNpe() before the item is built.
        Drawable phoneDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_phone, context.getTheme());
        if (phoneDrawable == null)
            Intrinsics.throwNpe();
        phoneItem = new HeaderViewModel(false, true, phoneDrawable);

        Drawable cardDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_card, context.getTheme());
        if (cardDrawable == null)
            Intrinsics.throwNpe();
        cardItem = new HeaderViewModel(false, true, cardDrawable);

        Drawable licenceDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_license, context.getTheme());
        if (licenceDrawable == null)
            Intrinsics.throwNpe();
        licenceItem = new HeaderViewModel(false, true, licenceDrawable);

        // Must stay last, since it needs every row object and the readOnly value set above.
        applyReadOnly();
    }

    /**
     * Read-only mode shows accountRow and hides the four action rows; editable mode does the
     * reverse. Example: readOnly true makes accountRow visible and hides the change password,
     * delete account, training and completion rows.
     */
    private final void applyReadOnly() {
        accountRow.setVisible(this.readOnly);
        changePasswordRow.setVisible(!this.readOnly);
        deleteAccountRow.setVisible(!this.readOnly);
        trainingRow.setVisible(!this.readOnly);
        completionRow.setVisible(!this.readOnly);
    }

    public void showUser(User value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Hands value to fill on the presenter's own User, the object the click streams read
        // later.
        this.user.fill(value);
        // Example: firstName "A" and lastName "B" give "A B"; a null part shows as the text "null"
        // through string concatenation.
        this.nameField.setText((CharSequence) (value.firstName + " " + value.lastName));
        this.emailField.setText((CharSequence) value.email);
        // Unboxes profileCompleted, so a null there throws NullPointerException. This visibility
        // is set whatever readOnly holds.
        this.completionRow.setVisible(!value.profileCompleted.booleanValue());

        // The not-verified text shows only when a phone exists and phoneVerified is false.
        // phoneVerified is unboxed first, so a null there throws even when phone is null.
        String phoneSubtitle = !value.phoneVerified.booleanValue() && value.phone != null
                ? this.getContext().getString(R.string.error_phone_number_not_verified) : "";
        String phone = value.phone;
        String phonePlaceholder = this.getContext().getString(R.string.screen_profile_profile_summary_add_phone_number);
        // A missing phone is passed as "", together with the add-phone placeholder text.
        this.phoneItem.bind(this.getContext(), this.readOnly, phone == null ? "" : phone, phonePlaceholder, phoneSubtitle);

        String cardPlaceholder = this.getContext().getString(R.string.screen_profile_profile_summary_add_credit_card);
        CreditCard cardDetail = value.cardDetail;
        if(cardDetail != null) {
            // Example: last4Digits "4242" is shown as "**** **** **** 4242", with the card's
            // translated status as subtitle.
            this.cardItem.bind(this.getContext(), this.readOnly, "**** **** **** " + cardDetail.last4Digits,
                    cardPlaceholder, cardDetail.translateStatus(this.getContext()));
        } else {
            this.cardItem.bind(this.getContext(), this.readOnly, "", cardPlaceholder, "");
        }

        String licencePlaceholder = this.getContext().getString(R.string.screen_profile_profile_summary_add_driving_licence);
        DrivingLicence licenceDetail = value.licenceDetail;
        if(licenceDetail != null) {
            // The document id is passed unchanged, with the licence's translated status as
            // subtitle.
            this.licenceItem.bind(this.getContext(), this.readOnly, licenceDetail.documentId,
                    licencePlaceholder, licenceDetail.translateStatus(this.getContext()));
        } else {
            this.licenceItem.bind(this.getContext(), this.readOnly, "", licencePlaceholder, "");
        }

        // Training row: if the tutorial is not watched, it shows the missing video text. If the
        // tutorial is watched but the quiz is unsolved, it shows the missing quiz text. If both
        // are done, the row is hidden and the early return skips the text update.
        if(!value.hasWatchedTutorial()) {
            this.trainingRow.setVisible(true);
            this.trainingRow.setText((CharSequence) this.getContext().getString(R.string.screen_profile_profile_summary_missing_video));
        } else {
            if (value.quizSolved) {
                this.trainingRow.setVisible(false);
                return;
            }
            this.trainingRow.setVisible(true);
            this.trainingRow.setText((CharSequence) this.getContext().getString(R.string.screen_profile_profile_summary_missing_quiz));
        }
    }

    /**
     * Extras are copied after REGISTRATION_FLOW is set, so an extras bundle holding that key
     * replaces the false value. Null extras leave only the flag.
     */
    private final void openPage(String pageKey, Bundle extras) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("REGISTRATION_FLOW", false);
        if(extras != null) {
            arguments.putAll(extras);
        }

        // Every page is tagged PROFILE_SUMMARY with reuse on and is added to the back stack. All
        // of this goes to onAction as one TabArgs.
        TabArgs page = TabArgs.builder(pageKey).setTagAndReuse("PROFILE_SUMMARY", true).setAddToBackStack(true).setExtras(arguments).build();
        Function1<TabArgs, Unit> onAction = this.onAction;
        Intrinsics.checkExpressionValueIsNotNull(page, "page");
        onAction.invoke(page);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each row's click stream is mapped to a route or bundle and added to this shared
        // CompositeDisposable. Each stream has its own error handler, and an error ends only that
        // stream's subscription.
        CompositeDisposable disposables = getDisposables();

        // PhoneKeyMapper casts each click value to Long and emits PHONE_NUMBER_INPUT.
        Observable stream = phoneItem.observeClicks(AndroidSchedulers.mainThread()).map(PhoneKeyMapper.INSTANCE);
        disposables.add(stream.subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.accept((String)value);
            }

            public final void accept(String it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Opens the mapped route with no extras, so only REGISTRATION_FLOW false is
                // passed.
                ProfileSummaryPresenter.this.openPage(it, (Bundle)null);
            }
        }, PhoneErrorHandler.INSTANCE));


        // Same pattern as the phone row, with the route CREDIT_CARD.
        stream = cardItem.observeClicks(AndroidSchedulers.mainThread()).map(CreditCardKeyMapper.INSTANCE);
        disposables.add(stream
                .subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.accept((String)value);
            }

            public final void accept(String it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                ProfileSummaryPresenter.this.openPage(it, (Bundle)null);
            }
        }, CreditCardErrorHandler.INSTANCE));

        stream =
                licenceItem.observeClicks(AndroidSchedulers.mainThread());
        disposables.add(stream.map(new Function() {
            public final Bundle toBundle(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Bundle bundle = new Bundle();
                // Reads user.licenceDetail at click time, so the bundle carries the licence from
                // the latest showUser under DRIVING_LICENCE_OBJECT.
                bundle.putParcelable("DRIVING_LICENCE_OBJECT", Parcels.wrap(user.licenceDetail));
                return bundle;
            }

            @Override
            public Object apply(Object value) {
                return this.toBundle((Long)value);
            }
        })
                .subscribe(new Consumer() {
            public final void accept(Bundle it) {
                // The map step yields the bundle instead of a route, so the route key
                // DRIVING_LICENSE is fixed here.
                ProfileSummaryPresenter.this.openPage("DRIVING_LICENSE", it);
            }

            @Override
            public void accept(Object value) {
                accept((Bundle)value);
            }
        }, LicenceErrorHandler.INSTANCE));

        stream =
                deleteAccountRow.observeClicks(AndroidSchedulers.mainThread());

        // Click values become DELETE_ACCOUNT_VALIDATION and open that page with no extras.
        disposables.add(stream.map(DeleteAccountKeyMapper.INSTANCE)
                .subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.accept((String)value);
            }

            public final void accept(String it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                ProfileSummaryPresenter.this.openPage(it, (Bundle)null);
            }
        }, DeleteAccountErrorHandler.INSTANCE));

        stream =
        trainingRow.observeClicks(AndroidSchedulers.mainThread());

        // the training row leads to whichever step of the training is still open
        Observable trainingObservable = stream.map(new Function() {
            public final String toRoute(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                User current = user;
                // Example: watchedTutorial true and quizSolved false give "QUIZ". Both true give
                // "", which the filter below drops, so no page opens.
                if(!current.watchedTutorial) {
                    return "SAFETY_VIDEO";
                }
                else if (!current.quizSolved) {
                    return "QUIZ";
                }

                return "";
            }

            @Override
            public Object apply(Object value) {
                return this.toRoute((Long)value);
            }
        });
        // FunctionPredicate unboxes NotBlankFilter's Boolean, so blank routes never reach
        // openPage.
        disposables.add(
                trainingObservable
                        .filter(new FunctionPredicate(NotBlankFilter.INSTANCE))
                        .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.accept((String)value);
                    }

                    public final void accept(String it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        ProfileSummaryPresenter.this.openPage(it, (Bundle)null);
                    }
                }, TrainingErrorHandler.INSTANCE));

        stream =
                changePasswordRow.observeClicks(AndroidSchedulers.mainThread());

        disposables.add(stream
                .map(new Function() {
            public final String toEmail(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Takes the email from the presenter's user at click time, not from the email
                // row's text.
                return user.email;
            }

            @Override
            public Object apply(Object value) {
                return this.toEmail((Long)value);
            }
        })
                .filter(new FunctionPredicate(NotBlankEmailFilter.INSTANCE))
                .subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.accept((String)value);
            }

            public final void accept(String email) {
                // Starts the reset request with this presenter as callback, so the result arrives
                // in onSuccess or onFailure.
                getAuthClient().changePassword(email, null).start((BaseCallback)ProfileSummaryPresenter.this);
            }
        }, ChangePasswordErrorHandler.INSTANCE));

    }

    @Override
    public void onSuccess(Object t) {
        // A non-null result would fail the cast to Void with ClassCastException;
        // onPasswordResetSent does not use the value.
        onPasswordResetSent((Void) t);
    }

    @Override
    public void onFailure(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // The error is only null-checked; the user sees the one failure string whatever the cause.
        this.notifyUser.invoke(R.string.screen_profile_reset_password_message_failure);
    }

    /**
     * Used by the change password subscriber in onPause to start the request.
     */
    public final AuthenticationAPIClient getAuthClient() {
        return this.authClient;
    }
}
