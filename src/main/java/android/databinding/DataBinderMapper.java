/*
 * Holds three tables that the constructor fills once and nothing changes afterwards: layout id to
 * layout name, layout id to the full binding class name, and root tag to layout id. getDataBinder
 * goes from a layout id to a new binding. It first checks the view's tag against the name table,
 * then loads and constructs the class by reflection. getLayoutId goes the other way, from a tag to
 * a layout id. Because add is private and only the constructor calls it, a layout must be
 * registered there to be bindable through this mapper.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.zendatia.mobile.android.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's mapper from a binding layout to its binding class, used by DataBindingUtil and for
 * every include. A layout's root carries the tag "layout/<name>_0"; the binding is made only when
 * the tag matches. The classes are looked up by name, so a layout whose binding class is not built
 * yet fails when it is bound, not when the app is built.
 */
class DataBinderMapper {
    /**
     * Package prefix joined to every short class name in add, so "binding.CheckBinding" is stored
     * as this prefix followed by "binding.CheckBinding".
     */
    private static final String APP = "com.zendatia.mobile.android.";
    /**
     * Layout id to bare layout name. getDataBinder uses it to rebuild the expected root tag and to
     * name the layout in its error messages.
     */
    private final SparseArray<String> layoutNames = new SparseArray<>();
    /**
     * Layout id to full binding class name. A missing entry is how getDataBinder recognises an
     * unregistered layout and returns null.
     */
    private final SparseArray<String> bindingClasses = new SparseArray<>();
    /**
     * Reverse table from the root tag string "layout/<name>_0" to the layout id; only getLayoutId
     * reads it.
     */
    private final Map<String, Integer> layoutIds = new HashMap<>();

    /**
     * Registers every bindable layout, one add per layout. Order has no effect, except that a
     * later add for the same layout id or name replaces the earlier entries.
     */
    DataBinderMapper() {
        add(R.layout.activity_advertisement_popup, "activity_advertisement_popup", "binding.MbAdBinding");
        add(R.layout.activity_arch, "activity_arch", "binding.generated.layout.MainActivityBinding");
        add(R.layout.activity_player, "activity_player", "binding.VideoPlayerBinding");
        add(R.layout.fragment_advertisement_all, "fragment_advertisement_all", "binding.FragmentAdvertisementAllBinding");
        add(R.layout.fragment_advertisement_pages, "fragment_advertisement_pages", "binding.AdvertisementPagesBinding");
        add(R.layout.fragment_advertisement_saved, "fragment_advertisement_saved", "binding.AdvertisementSavedBinding");
        add(R.layout.fragment_advertisement_single, "fragment_advertisement_single", "binding.AdvertisementSingleBinding");
        add(R.layout.fragment_agreement, "fragment_agreement", "binding.AgreementBinding");
        add(R.layout.fragment_change_reason, "fragment_change_reason", "binding.FragmentChangeReasonBinding");
        add(R.layout.fragment_check_list, "fragment_check_list", "binding.FragmentCheckListBinding");
        add(R.layout.fragment_check_list_item, "fragment_check_list_item", "binding.RentalItemBinding5");
        add(R.layout.fragment_credit_card, "fragment_credit_card", "binding.CreditCardBinding");
        add(R.layout.fragment_dashboard, "fragment_dashboard", "binding.FragmentDashboardBinding");
        add(R.layout.fragment_delete_account_finalization, "fragment_delete_account_finalization", "binding.FragmentDeleteAccountFinalizationBinding");
        add(R.layout.fragment_delete_account_validation, "fragment_delete_account_validation", "binding.DeleteAccountValidationBinding");
        add(R.layout.fragment_dialog_custom_date_picker, "fragment_dialog_custom_date_picker", "binding.DatePickerBinding");
        add(R.layout.fragment_dialog_permission, "fragment_dialog_permission", "binding.PermissionsBinding");
        add(R.layout.fragment_dialog_subscription_plan_action, "fragment_dialog_subscription_plan_action", "binding.RentalActionsBinding");
        add(R.layout.fragment_dialog_switch_scooter, "fragment_dialog_switch_scooter", "binding.ImageCardBinding");
        add(R.layout.fragment_disclaimers, "fragment_disclaimers", "binding.DisclaimersBinding");
        add(R.layout.fragment_driving_license, "fragment_driving_license", "binding.DrivingLicenseFragmentBinding");
        add(R.layout.fragment_enter_promo_code, "fragment_enter_promo_code", "binding.FragmentEnterPromoCodeBinding");
        add(R.layout.fragment_insufficient_battery, "fragment_insufficient_battery", "binding.FragmentInsufficientBatteryBinding");
        add(R.layout.fragment_key_west_verification, "fragment_key_west_verification", "binding.FragmentKeyWestVerificationBinding");
        add(R.layout.fragment_licence, "fragment_licence", "binding.FragmentLicenceBinding");
        add(R.layout.fragment_login, "fragment_login", "binding.LoginFragmentBinding");
        add(R.layout.fragment_map, "fragment_map", "binding.MapFragmentBinding");
        add(R.layout.fragment_parkings, "fragment_parkings", "binding.FragmentParkingsBinding");
        add(R.layout.fragment_payment_history_balance_adjustment_details, "fragment_payment_history_balance_adjustment_details", "binding.BalanceAdjustmentDetailsBinding");
        add(R.layout.fragment_payment_history_bonus_details, "fragment_payment_history_bonus_details", "binding.BonusDetailsBinding");
        add(R.layout.fragment_payment_history_credit_details, "fragment_payment_history_credit_details", "binding.PaymentHistoryCreditDetailsBinding");
        add(R.layout.fragment_payment_history_promo_code_details, "fragment_payment_history_promo_code_details", "binding.PromoCodeDetailsBinding");
        add(R.layout.fragment_payment_history_rent_details, "fragment_payment_history_rent_details", "binding.PaymentHistoryRentDetailsBinding");
        add(R.layout.fragment_payment_history_subscription_details, "fragment_payment_history_subscription_details", "binding.PaymentSubscriptionDetailsBinding");
        add(R.layout.fragment_payment_history_subscriptions, "fragment_payment_history_subscriptions", "binding.PaymentHistorySubscriptionsBinding");
        add(R.layout.fragment_payment_history_zapp_cash, "fragment_payment_history_zapp_cash", "binding.PaymentHistoryZappCashBinding");
        add(R.layout.fragment_payment_pager, "fragment_payment_pager", "binding.PaymentPagerBinding");
        add(R.layout.fragment_payments, "fragment_payments", "binding.FragmentPaymentsBinding");
        add(R.layout.fragment_pricing, "fragment_pricing", "binding.PricingFragmentBinding");
        add(R.layout.fragment_profile_summary, "fragment_profile_summary", "binding.FragmentProfileSummaryBinding");
        add(R.layout.fragment_quiz, "fragment_quiz", "binding.FragmentQuizBinding");
        add(R.layout.fragment_quiz_fail, "fragment_quiz_fail", "binding.FragmentQuizFailBinding");
        add(R.layout.fragment_quiz_success, "fragment_quiz_success", "binding.QuizSuccessBinding");
        add(R.layout.fragment_rate_your_ride, "fragment_rate_your_ride", "binding.RateYourRideBinding");
        add(R.layout.fragment_rental_summary, "fragment_rental_summary", "binding.FragmentRentalSummaryBinding");
        add(R.layout.fragment_report_issue, "fragment_report_issue", "binding.FragmentReportIssueBinding");
        add(R.layout.fragment_reset_password, "fragment_reset_password", "binding.FragmentResetPasswordBinding");
        add(R.layout.fragment_ride_charge, "fragment_ride_charge", "binding.RentalBinding");
        add(R.layout.fragment_riding_experience, "fragment_riding_experience", "binding.RidingExperienceBinding");
        add(R.layout.fragment_safety_video, "fragment_safety_video", "binding.SafetyVideoBinding");
        add(R.layout.fragment_scooters, "fragment_scooters", "binding.ScootersListBinding");
        add(R.layout.fragment_scooters_filtered, "fragment_scooters_filtered", "binding.ScootersListBinding2");
        add(R.layout.fragment_scooters_switch, "fragment_scooters_switch", "binding.RentalScootersBinding");
        add(R.layout.fragment_send_phone_number, "fragment_send_phone_number", "binding.FragmentSendPhoneNumberBinding");
        add(R.layout.fragment_settings, "fragment_settings", "binding.FragmentSettingsBinding");
        add(R.layout.fragment_sign_up, "fragment_sign_up", "binding.SignUpBinding");
        add(R.layout.fragment_subscription_plans, "fragment_subscription_plans", "binding.SubscriptionPlansBinding");
        add(R.layout.fragment_take_test, "fragment_take_test", "binding.TakeTestBinding");
        add(R.layout.fragment_top_up_account, "fragment_top_up_account", "binding.RentalListBinding");
        add(R.layout.fragment_topups, "fragment_topups", "binding.FragmentTopupsBinding");
        add(R.layout.fragment_tutorial, "fragment_tutorial", "binding.TutorialFragmentBinding");
        add(R.layout.fragment_verify_phone_number, "fragment_verify_phone_number", "binding.VerifyPhoneNumberFragmentBinding");
        add(R.layout.view_action_button, "view_action_button", "binding.ActionButtonBinding");
        add(R.layout.view_advertisement_carousel_item, "view_advertisement_carousel_item", "binding.AdCardBinding");
        add(R.layout.view_advertisement_item, "view_advertisement_item", "binding.AdBannerBinding");
        add(R.layout.view_block_interface_message, "view_block_interface_message", "binding.AdHeaderBinding");
        add(R.layout.view_card_button, "view_card_button", "binding.RentalCardBinding");
        add(R.layout.view_change_reason_item, "view_change_reason_item", "binding.RentalFormBinding");
        add(R.layout.view_first_ride_time_restriction, "view_first_ride_time_restriction", "binding.StatusTextBinding");
        add(R.layout.view_navigation_header, "view_navigation_header", "binding.generated.layout.ItemTitleBinding");
        add(R.layout.view_parkings_item, "view_parkings_item", "binding.PageItemBinding");
        add(R.layout.view_payment_history_balance_adjustment_item, "view_payment_history_balance_adjustment_item", "binding.RentalSummaryBinding");
        add(R.layout.view_payment_history_bonus_item, "view_payment_history_bonus_item", "binding.RentalButtonBinding");
        add(R.layout.view_payment_history_credit_item, "view_payment_history_credit_item", "binding.SummaryItemBinding");
        add(R.layout.view_payment_history_opening_balance_item, "view_payment_history_opening_balance_item", "binding.DetailItemBinding");
        add(R.layout.view_navigation_header, "view_navigation_header", "binding.generated.layout.ItemTitleBinding");
        add(R.layout.view_payment_history_promo_code_item, "view_payment_history_promo_code_item", "binding.HeaderItemBinding");
        add(R.layout.view_payment_history_rent_item, "view_payment_history_rent_item", "binding.FooterItemBinding");
        add(R.layout.view_payment_history_subscription_item, "view_payment_history_subscription_item", "binding.RentalItemBinding");
        add(R.layout.view_payment_history_unknown_item, "view_payment_history_unknown_item", "binding.EmptyLayoutBinding");
        add(R.layout.view_profile_item, "view_profile_item", "binding.IconTextBinding");
        add(R.layout.view_progress, "view_progress", "binding.ProgressBarBinding");
        add(R.layout.view_quiz_item, "view_quiz_item", "binding.CheckBinding");
        add(R.layout.view_ride_charge_item, "view_ride_charge_item", "binding.CardItemBinding");
        add(R.layout.view_scooters_item, "view_scooters_item", "binding.RentalItemBinding2");
        add(R.layout.view_subscription_plan_item, "view_subscription_plan_item", "binding.RentalItemBinding3");
        add(R.layout.view_subscription_wait_time, "view_subscription_wait_time", "binding.InfoRowBinding");
        add(R.layout.view_top_up_account_item, "view_top_up_account_item", "binding.RentalItemBinding4");
    }

    /**
     * Writes all three tables together so they stay in step for each id. The tag key built here
     * must match the string getDataBinder builds when it checks a view: for "view_progress" both
     * are "layout/view_progress_0". Because layoutNames is always written with bindingClasses, a
     * hit in bindingClasses guarantees a non-null name later.
     */
    private void add(int layoutId, String layoutName, String bindingClass) {
        layoutNames.put(layoutId, layoutName);
        bindingClasses.put(layoutId, APP + bindingClass);
        layoutIds.put("layout/" + layoutName + "_0", layoutId);
    }

    /**
     * Gives three outcomes: null for an unregistered id, IllegalArgumentException for a view whose
     * tag is wrong, and IllegalStateException when the class cannot be loaded or built. Otherwise
     * it returns a new binding made from the class's (DataBindingComponent, View) constructor. The
     * component is passed through unchanged and may be null as far as this method is concerned.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String className = bindingClasses.get(layoutId);
        // An unregistered id is not an error here; the caller receives null and the view is left
        // untouched.
        if (className == null) {
            return null;
        }
        // The tag may be null or not a String at all. In both cases equals on the expected String
        // is false and the method throws, with the received tag shown in the message.
        Object tag = view.getTag();
        // The expected tag always ends in "_0", so a root tagged with any other suffix is
        // rejected, even if the layout name matches.
        if (!("layout/" + layoutNames.get(layoutId) + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutNames.get(layoutId) + " is invalid. Received: " + tag);
        }
        try {
            // The class must be present at run time and have a public constructor taking exactly
            // (DataBindingComponent, View). If it does not, the failure is a
            // ReflectiveOperationException here, at bind time, rather than at build time.
            Constructor<?> constructor = Class.forName(className).getConstructor(DataBindingComponent.class, View.class);
            // An exception thrown inside the binding's constructor arrives wrapped in
            // InvocationTargetException, which is a ReflectiveOperationException, so it also ends
            // in the catch below.
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            // The reflective failure is kept as the cause, so the stack trace still shows whether
            // the class was missing, lacked the constructor or threw.
            throw new IllegalStateException("Cannot make " + className + " for " + layoutNames.get(layoutId), e);
        }
    }

    /**
     * Reverse lookup from a root tag to its layout id. It returns 0 for a null or unknown tag,
     * which is not a valid Android resource id and so means "no layout".
     */
    public int getLayoutId(String tag) {
        // A null tag is treated the same as an unknown one and never reaches the map.
        Integer layoutId = tag == null ? null : layoutIds.get(tag);
        // The null check comes before unboxing; returning the Integer directly would throw
        // NullPointerException for an unknown tag.
        return layoutId == null ? 0 : layoutId;
    }
}
