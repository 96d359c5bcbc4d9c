/*
 * Fills a TabRegistry with the app's navigable screens, one Tab per screen, through a single
 * static call. Each Tab pairs a string key with a menu item id and a constructor reference, so the
 * registry receives fragment factories rather than live fragments, and each invocation of a
 * reference builds a new fragment. Ten entries carry an R.id menu action id and the other
 * forty-three pass 0. The class keeps no state of its own, so all of its effect lies in the
 * register calls made on the registry passed in.
 */
package com.zendatia.mobile.android.common.base;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.navigation.Tab;
import com.zendatia.mobile.android.core.navigation.TabRegistry;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementAllFragment;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementPagesFragment;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementSavedFragment;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementSingleFragment;
import com.zendatia.mobile.android.main.controller.KeyWestVerificationFragment;
import com.zendatia.mobile.android.main.controller.MapFragment;
import com.zendatia.mobile.android.main.controller.ParkingListFragment;
import com.zendatia.mobile.android.main.controller.RateYourRideFragment;
import com.zendatia.mobile.android.main.controller.RentFragment;
import com.zendatia.mobile.android.main.controller.RentalSummaryFragment;
import com.zendatia.mobile.android.main.controller.ReportIssueFragment;
import com.zendatia.mobile.android.main.controller.SettingsFragment;
import com.zendatia.mobile.android.profile.controller.AgreementFragment;
import com.zendatia.mobile.android.profile.controller.CreditCardFragment;
import com.zendatia.mobile.android.profile.controller.DeleteAccountFinalizationFragment;
import com.zendatia.mobile.android.profile.controller.DeleteAccountValidationFragment;
import com.zendatia.mobile.android.profile.controller.DrivingLicenseFragment;
import com.zendatia.mobile.android.profile.controller.LicenceFragment;
import com.zendatia.mobile.android.profile.controller.LoginFragment;
import com.zendatia.mobile.android.profile.controller.PhoneNumberFragment;
import com.zendatia.mobile.android.profile.controller.ProfileSummaryFragment;
import com.zendatia.mobile.android.profile.controller.ResetPasswordFragment;
import com.zendatia.mobile.android.profile.controller.SignUpFragment;
import com.zendatia.mobile.android.profile.controller.VerifyPhoneNumberFragment;
import com.zendatia.mobile.android.rental.controller.BalanceAdjustmentFragment;
import com.zendatia.mobile.android.rental.controller.BonusDetailsFragment;
import com.zendatia.mobile.android.rental.controller.ChangeReasonFragment;
import com.zendatia.mobile.android.rental.controller.CheckListFragment;
import com.zendatia.mobile.android.rental.controller.CreditDetailsFragment;
import com.zendatia.mobile.android.rental.controller.InsufficientBatteryFragment;
import com.zendatia.mobile.android.rental.controller.PaymentHistoryFragment;
import com.zendatia.mobile.android.rental.controller.PaymentHistorySubscriptionFragment;
import com.zendatia.mobile.android.rental.controller.PaymentHistoryZappCashFragment;
import com.zendatia.mobile.android.rental.controller.PaymentSubscriptionFragment;
import com.zendatia.mobile.android.rental.controller.PaymentsFragment;
import com.zendatia.mobile.android.rental.controller.PromoCodeDetailsFragment;
import com.zendatia.mobile.android.rental.controller.PromoCodeFragment;
import com.zendatia.mobile.android.rental.controller.RentDetailsFragment;
import com.zendatia.mobile.android.rental.controller.RentalPaymentsFragment;
import com.zendatia.mobile.android.rental.controller.RentalPricingFragment;
import com.zendatia.mobile.android.rental.controller.RentalScootersFragment;
import com.zendatia.mobile.android.rental.controller.RideChargeFragment;
import com.zendatia.mobile.android.rental.controller.ScootersFilteredFragment;
import com.zendatia.mobile.android.rental.controller.ScootersSwitchFragment;
import com.zendatia.mobile.android.rental.controller.SubscriptionPlansFragment;
import com.zendatia.mobile.android.rental.controller.TopUpAccountFragment;
import com.zendatia.mobile.android.training.controller.QuizFailFragment;
import com.zendatia.mobile.android.training.controller.QuizFragment;
import com.zendatia.mobile.android.training.controller.QuizSuccessFragment;
import com.zendatia.mobile.android.training.controller.RidingExperienceFragment;
import com.zendatia.mobile.android.training.controller.SafetyVideoFragment;
import com.zendatia.mobile.android.training.controller.TakeTestFragment;
import com.zendatia.mobile.android.training.controller.TrainingDisclaimersFragment;

public class ControllerRegistry {
    /**
     * The first line dereferences tabs, so a null registry throws NullPointerException before any
     * Tab is registered.
     */
    public static void registerControllers(TabRegistry tabs) {
        // These first entries, sign-up through driving licence, all come from the profile
        // controller package. Only sign-up and log-in carry a menu id; the agreement,
        // phone-number, credit-card and driving-licence steps pass 0.
        tabs.register(new Tab("SIGN_UP", R.id.menu_register_action, SignUpFragment::new));
        tabs.register(new Tab("AGREEMENT", 0, AgreementFragment::new));
        tabs.register(new Tab("LOGIN", R.id.menu_login_action, LoginFragment::new));
        tabs.register(new Tab("PHONE_NUMBER_INPUT", 0, PhoneNumberFragment::new));
        tabs.register(new Tab("PHONE_NUMBER_VERIFICATION", 0, VerifyPhoneNumberFragment::new));
        tabs.register(new Tab("CREDIT_CARD", 0, CreditCardFragment::new));
        tabs.register(new Tab("DRIVING_LICENSE", 0, DrivingLicenseFragment::new));
        // Safety video comes from the training package and has its own menu id. The quiz,
        // riding-experience, result, test and disclaimer screens below come from the same package
        // but pass 0.
        tabs.register(new Tab("SAFETY_VIDEO", R.id.menu_safety_video_action, SafetyVideoFragment::new));
        // The map has a menu id. The scooter list and checklist that follow are rental-package
        // screens with 0.
        tabs.register(new Tab("MAP", R.id.menu_map_action, MapFragment::new));
        tabs.register(new Tab("SCOOTERS", 0, RentalScootersFragment::new));
        tabs.register(new Tab("CHECKLIST", 0, CheckListFragment::new));
        tabs.register(new Tab("PROFILE_SUMMARY", R.id.menu_profile_action, ProfileSummaryFragment::new));
        // The key UNLOCK_TUTORIAL builds RentFragment, so the key and the class name do not match;
        // trace a screen by its key, not by its class name.
        tabs.register(new Tab("UNLOCK_TUTORIAL", 0, RentFragment::new));
        tabs.register(new Tab("RENTAL_SUMMARY", 0, RentalSummaryFragment::new));
        tabs.register(new Tab("REPORT_ISSUE", 0, ReportIssueFragment::new));
        tabs.register(new Tab("RESET_PASSWORD", 0, ResetPasswordFragment::new));
        tabs.register(new Tab("QUIZ", 0, QuizFragment::new));
        tabs.register(new Tab("RIDING_EXPERIENCE", 0, RidingExperienceFragment::new));
        tabs.register(new Tab("QUIZ_SUCCESS", 0, QuizSuccessFragment::new));
        tabs.register(new Tab("QUIZ_FAIL", 0, QuizFailFragment::new));
        tabs.register(new Tab("TAKE_TEST", 0, TakeTestFragment::new));
        tabs.register(new Tab("DISCLAIMERS", 0, TrainingDisclaimersFragment::new));
        tabs.register(new Tab("LICENCE", R.id.menu_licence_action, LicenceFragment::new));
        tabs.register(new Tab("PARKINGS", 0, ParkingListFragment::new));
        tabs.register(new Tab("RIDE_CHARGE", 0, RideChargeFragment::new));
        tabs.register(new Tab("TOP_UP_ACCOUNT", 0, TopUpAccountFragment::new));
        // PAYMENTS builds RentalPaymentsFragment, while TOPUPS near the end builds
        // PaymentsFragment. In this registry, PaymentsFragment is reached only through TOPUPS.
        tabs.register(new Tab("PAYMENTS", R.id.menu_payments_action, RentalPaymentsFragment::new));
        tabs.register(new Tab("INSUFFICIENT_BATTERY", 0, InsufficientBatteryFragment::new));
        tabs.register(new Tab("SCOOTERS_FILTERED", 0, ScootersFilteredFragment::new));
        // Payment history uses one overview key plus a detail key for each kind named in the key
        // suffix. All of them pass 0 and all come from the rental package.
        tabs.register(new Tab("PAYMENT_HISTORY", 0, PaymentHistoryFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_ZAPP_CASH", 0, PaymentHistoryZappCashFragment::new));
        // PAYMENT_HISTORY_SUBSCRIPTIONS here and PAYMENT_HISTORY_SUBSCRIPTION near the end differ
        // by one trailing letter but build different fragments. A key that drops or adds the S
        // therefore opens the other screen.
        tabs.register(new Tab("PAYMENT_HISTORY_SUBSCRIPTIONS", 0, PaymentHistorySubscriptionFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_CREDIT", 0, CreditDetailsFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_PROMO_CODE", 0, PromoCodeDetailsFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_BONUS", 0, BonusDetailsFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_RENT", 0, RentDetailsFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_BALANCE_ADJUSTMENT", 0, BalanceAdjustmentFragment::new));
        // Both delete-account steps come from the profile package and have no menu id.
        tabs.register(new Tab("DELETE_ACCOUNT_VALIDATION", 0, DeleteAccountValidationFragment::new));
        tabs.register(new Tab("DELETE_ACCOUNT_FINALIZATION", 0, DeleteAccountFinalizationFragment::new));
        tabs.register(new Tab("ENTER_PROMO_CODE", 0, PromoCodeFragment::new));
        tabs.register(new Tab("CHANGE_REASON", 0, ChangeReasonFragment::new));
        tabs.register(new Tab("SCOOTERS_SWITCH", 0, ScootersSwitchFragment::new));
        tabs.register(new Tab("RATE_YOUR_RIDE", 0, RateYourRideFragment::new));
        // Settings is reachable from its own menu id.
        tabs.register(new Tab("SETTINGS", R.id.menu_settings_action, SettingsFragment::new));
        // Of the four advertisement screens, only ADVERTISEMENT_PAGES carries a menu id. The all,
        // saved and single views pass 0.
        tabs.register(new Tab("ADVERTISEMENT_ALL", 0, AdvertisementAllFragment::new));
        tabs.register(new Tab("ADVERTISEMENT_SAVED", 0, AdvertisementSavedFragment::new));
        tabs.register(new Tab("ADVERTISEMENT_PAGES", R.id.menu_advertisement_action, AdvertisementPagesFragment::new));
        tabs.register(new Tab("ADVERTISEMENT_SINGLE", 0, AdvertisementSingleFragment::new));
        // This verification screen comes from the main controller package, like the map, parking,
        // report and settings screens.
        tabs.register(new Tab("KEY_WEST_VERIFICATION", 0, KeyWestVerificationFragment::new));
        // Pricing has a menu id. The subscription plans, top-ups and subscription payment history
        // entries that follow take 0.
        tabs.register(new Tab("PRICING", R.id.menu_pricing_action, RentalPricingFragment::new));
        tabs.register(new Tab("SUBSCRIPTION_PLANS", 0, SubscriptionPlansFragment::new));
        tabs.register(new Tab("TOPUPS", 0, PaymentsFragment::new));
        tabs.register(new Tab("PAYMENT_HISTORY_SUBSCRIPTION", 0, PaymentSubscriptionFragment::new));
    }
}
