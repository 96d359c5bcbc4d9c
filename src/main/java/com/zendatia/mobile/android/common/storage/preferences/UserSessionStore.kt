/*
 * Keeps the signed-in user's profile in a private SharedPreferences file named UserSessionV2 and
 * rebuilds it on demand. saveUser wipes the file, then writes the scalar profile fields and, only
 * when each one has a positive id, the driving licence, credit card, top-up and subscription
 * sections under flat keys. loadUser reads those keys back with neutral defaults and recreates
 * each nested object only when its id key is positive. Every key lives in the companion object, so
 * the save and load paths must use the same constants for a round trip to hold.
 */
package com.zendatia.mobile.android.common.storage.preferences

import android.content.Context
import android.content.SharedPreferences
import com.zendatia.mobile.android.common.rest.model.CreditCard
import com.zendatia.mobile.android.common.rest.model.DrivingLicence
import com.zendatia.mobile.android.common.rest.model.Subscription
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.common.rest.model.TimeLimitation
import com.zendatia.mobile.android.common.rest.model.TimeLimitationException
import com.zendatia.mobile.android.common.rest.model.TimeRange
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.rest.model.UserTopUpDetails
import com.zendatia.mobile.android.common.rest.model.WeekDay
import com.zendatia.mobile.android.common.utils.StringUtils

/**
 * Any number of instances built from any Context share one underlying file, because
 * SharedPreferences returns one backing store per name. An edit through one instance is visible to
 * loadUser on another.
 */
class UserSessionStore(context: Context) : StringArrayCodec<User>() {

    /**
     * MODE_PRIVATE limits the file to this app. The name must stay fixed, or every stored session
     * would appear empty.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("UserSessionV2", Context.MODE_PRIVATE)

    /**
     * Never returns null and never fails for lack of data. An empty or cleared file yields a User
     * with empty strings, false flags and zero numbers, and with no licence, card, top-up or
     * subscription assigned.
     */
    fun loadUser(): User {

        val user = User()
        user.email = this.prefs.getString(userEmailKey, "")
        user.firstName = this.prefs.getString(userFirstNameKey, "")
        user.lastName = this.prefs.getString(userLastNameKey, "")
        user.phoneVerified = this.prefs.getBoolean(userPhoneVerifiedKey, false)
        user.phone = this.prefs.getString(userPhoneKey, "")
        user.locked = this.prefs.getBoolean(userLockedKey, false)
        user.canRent = this.prefs.getBoolean(userCanRentKey, false)
        user.profileCompleted = this.prefs.getBoolean(userProfileCompletedKey, false)
        user.watchedTutorial = this.prefs.getBoolean(userWatchedTutorialKey, false)
        user.quizSolved = this.prefs.getBoolean(userQuizSolvedKey, false)
        user.disclaimersAccepted = this.prefs.getBoolean(userDisclaimersAcceptedKey, false)
        user.ridingExperience = this.prefs.getString(userRidingExperienceKey, "")

        // The zero defaults here match the values saveUser writes for null fields, so a null
        // number saved becomes 0 on load, not null.
        user.charge = this.prefs.getInt(userChargeKey, 0)
        user.totalBalance = this.prefs.getInt(totalBalanceKey, 0)
        user.verifiedInKeyWest = this.prefs.getBoolean(verifiedInKeyWestKey, false)
        user.registrationDatetimeInSeconds = this.prefs.getLong(registrationDatetimeKey, 0)
        user.numberOfRents = this.prefs.getInt(numberOfRentsKey, 0)

        // A positive licence id marks that the section was saved, because saveUser writes these
        // keys only for an id above zero. For example, a licence saved with id 0 leaves the key
        // absent, the read gives 0, and licenceDetail is not set.
        if (this.prefs.getInt(drivingIdKey, 0) > 0) {
            val detail = DrivingLicence()
            detail.id = this.prefs.getInt(drivingIdKey, 0)
            detail.documentId = this.prefs.getString(drivingDocumentIdKey, "")
            detail.expDate = this.prefs.getString(drivingExpDateKey, "")
            detail.firstName = this.prefs.getString(drivingFirstNameKey, "")
            detail.lastName = this.prefs.getString(drivingLastNameKey, "")
            detail.licenseStatus = this.prefs.getString(drivingStatusKey, "")
            user.licenceDetail = detail
        }

        // The same positive-id gate as the licence. The card strings fall back to "" when the card
        // id was saved but a string key was not written.
        if (this.prefs.getInt(creditCardIdKey, 0) > 0) {
            val detail = CreditCard()
            detail.id = this.prefs.getInt(creditCardIdKey, 0)
            detail.holderFirstName = this.prefs.getString(creditCardFirstNameKey, "")
            detail.holderLastName = this.prefs.getString(creditCardLastNameKey, "")
            detail.last4Digits = this.prefs.getString(creditCard4DigitsKey, "")
            detail.status = this.prefs.getString(creditCardStatusKey, "")
            user.cardDetail = detail
        }


        // Money values come back as the integers saveUser wrote, with a zero default. The creation
        // time is a Long and defaults to 0.
        if (this.prefs.getInt(prepaidTopUpIdKey, 0) > 0) {
            val detail = UserTopUpDetails()
            detail.id = this.prefs.getInt(prepaidTopUpIdKey, 0)
            detail.createdDatetime = this.prefs.getLong(prepaidTopUpCreateDatetimeKey, 0)
            detail.recurring = this.prefs.getBoolean(prepaidTopUpRecurringKey, false)
            detail.priceInCents = this.prefs.getInt(prepaidTopUpPriceKey, 0)
            detail.bonusInCents = this.prefs.getInt(prepaidTopUpBonusKey, 0)
            user.topUpDetail = detail
        }


        // The plan lives outside the if block because the subscription below needs it. If the plan
        // id is not positive, plan stays null and no subscription is rebuilt even when a start
        // time is stored.
        var plan: SubscriptionPlan? = null
        if (this.prefs.getInt(subscriptionPlanIdKey, 0) > 0) {
            plan = SubscriptionPlan()
            plan.id = this.prefs.getInt(subscriptionPlanIdKey, 0)
            plan.name = this.prefs.getString(subscriptionPlanNameKey, "")
            plan.waitTimeInSeconds = this.prefs.getInt(subscriptionPlanWaitTimeKey, 0)
            plan.monthlyPriceInCents = this.prefs.getInt(subscriptionPlanMonthlyPriceKey, 0)
            plan.freeRideTimeInSeconds = this.prefs.getInt(subscriptionPlanFreeRideTimeKey, 0)
            plan.perMinutePriceInCents = this.prefs.getInt(subscriptionPlanPricePerMinuteKey, 0)
            plan.description = this.prefs.getString(subscriptionPlanDescriptionKey, "")
            plan.isPromoted = this.prefs.getBoolean(subscriptionPlanPromotedKey, false)
            plan.isArchived = this.prefs.getBoolean(subscriptionPlanArchivedKey, false)
            plan.zoneId = this.prefs.getInt(subscriptionPlanZoneIdKey, 0)

            // Stays null unless both range ends are non-empty. A saved range with only one end, or
            // a plan saved without a time limitation (which writes neither key), gives a null
            // default period.
            var defaultPeriod: TimeRange? = null
            val limitationRangeFrom = this.prefs.getString(subscriptionPlanLimitationRangeFromKey, "")
            val limitationRangeTo = this.prefs.getString(subscriptionPlanLimitationRangeToKey, "")
            if (!StringUtils.isEmpty(limitationRangeFrom) && !StringUtils.isEmpty(limitationRangeTo)) {
                defaultPeriod = TimeRange(limitationRangeFrom, limitationRangeTo)
            }

            // Exceptions are stored as the names of their days
            val exceptionsStringSet = this.prefs.getStringSet(subscriptionPlanLimitationSetKey, emptySet()) ?: emptySet()
            // Each stored name must match a WeekDay constant exactly, because an enum valueOf
            // throws IllegalArgumentException on an unknown name, and that would make loadUser
            // throw. A missing set gives an empty array.
            val exeptionsSet = exceptionsStringSet.map { dayName ->
                TimeLimitationException(WeekDay.valueOf(dayName))
            }.toTypedArray()
            // Always set when the plan exists, even if saveUser skipped the limitation keys. For
            // example, a plan saved with a null timeLimitation loads as TimeLimitation(null, []).
            plan.timeLimitation = TimeLimitation(defaultPeriod, exeptionsSet)
        }
        // Requires both a positive start time and a rebuilt plan. This mirrors the save condition,
        // which writes the plan and subscription keys together only when both are valid.
        val subsrciptionStartDatetime = this.prefs.getLong(subscriptionStartDatetimeKey, 0)
        if (subsrciptionStartDatetime > 0 && plan != null) {
            val subscription = Subscription()
            subscription.plan = plan
            subscription.startDatetime = subsrciptionStartDatetime
            subscription.endDatetime = this.prefs.getLong(subscriptionEndDatetimeKey, 0)
            subscription.isCanceled = this.prefs.getBoolean(subscriptionCanceledKey, false)
            subscription.lastRideDatetime = this.prefs.getLong(subscriptionLastRideDatetimeKey, 0)
            user.subscription = subscription
        }

        return user
    }

    /**
     * Returns false for a null user without touching storage, so the previous session survives
     * that call. Otherwise the result is the commit result of the write.
     */
    fun saveUser(user: User?): Boolean {
        // The early return must come before clear(), or a null argument would erase the stored
        // session.
        if (user == null) {
            return false
        }
        // Drop the previous session so no stale details survive
        clear()
        // The clear has already been committed on its own. A failure in this second commit
        // therefore leaves an empty file, not the old session.
        val intent = this.prefs.edit()
        // Null strings and flags are replaced with "" and false, matching the defaults loadUser
        // uses, so a stored null cannot be told apart from an empty value.
        intent.putString(userEmailKey, user.email ?: "")
        intent.putString(userFirstNameKey, user.firstName ?: "")
        intent.putString(userLastNameKey, user.lastName ?: "")
        intent.putString(userPhoneKey, user.phone ?: "")
        intent.putBoolean(userPhoneVerifiedKey, user.phoneVerified ?: false)
        intent.putBoolean(userWatchedTutorialKey, user.watchedTutorial ?: false)
        intent.putBoolean(userQuizSolvedKey, user.quizSolved ?: false)
        intent.putBoolean(userDisclaimersAcceptedKey, user.disclaimersAccepted ?: false)
        intent.putString(userRidingExperienceKey, user.ridingExperience ?: "")
        intent.putBoolean(userProfileCompletedKey, user.profileCompleted ?: false)
        intent.putBoolean(userLockedKey, user.locked ?: false)
        intent.putBoolean(userCanRentKey, user.canRent ?: false)
        intent.putInt(userChargeKey, user.charge ?: 0)
        intent.putInt(totalBalanceKey, user.totalBalance ?: 0)
        intent.putBoolean(verifiedInKeyWestKey, user.verifiedInKeyWest ?: false)
        intent.putLong(registrationDatetimeKey, user.registrationDatetimeInSeconds ?: 0L)
        intent.putInt(numberOfRentsKey, user.numberOfRents ?: 0)

        val licence = user.licenceDetail;
        // A section with id 0 or below is skipped completely. Because the file was just cleared,
        // loadUser will then treat the licence as absent.
        if (licence != null && licence.id > 0) {
            intent.putInt(drivingIdKey, licence.id)
            intent.putString(drivingDocumentIdKey, licence.documentId)
            intent.putString(drivingExpDateKey, licence.expDate)
            intent.putString(drivingFirstNameKey, licence.firstName)
            intent.putString(drivingLastNameKey, licence.lastName)
            intent.putString(drivingStatusKey, licence.licenseStatus)
        }


        // Same id gate as the licence. Only the holder names, last four digits and status of the
        // card are kept.
        val card = user.cardDetail;
        if (card != null && card.id > 0) {
            intent.putInt(creditCardIdKey, card.id)
            intent.putString(creditCardFirstNameKey, card.holderFirstName)
            intent.putString(creditCardLastNameKey, card.holderLastName)
            intent.putString(creditCard4DigitsKey, card.last4Digits)
            intent.putString(creditCardStatusKey, card.status)
        }

        // Top-up fields are written as non-null primitives, with no fallback needed.
        val topUp = user.topUpDetail;
        if (topUp != null && topUp.id > 0) {
            intent.putInt(prepaidTopUpIdKey, topUp.id)
            intent.putLong(prepaidTopUpCreateDatetimeKey, topUp.createdDatetime)
            intent.putBoolean(prepaidTopUpRecurringKey, topUp.recurring)
            intent.putInt(prepaidTopUpPriceKey, topUp.priceInCents)
            intent.putInt(prepaidTopUpBonusKey, topUp.bonusInCents)
        }

        val subscription = user.subscription;
        // All four conditions must hold to write anything about the subscription, including the
        // plan. A subscription with start time 0, or a plan with id 0, leaves no subscription or
        // plan keys at all.
        if (subscription != null && subscription.startDatetime > 0 && subscription.plan != null && subscription.plan!!.id > 0) {
            val plan = subscription.plan!!
            intent.putInt(subscriptionPlanIdKey, plan.id)
            intent.putString(subscriptionPlanNameKey, plan.name)
            intent.putInt(subscriptionPlanWaitTimeKey, plan.waitTimeInSeconds)
            intent.putInt(subscriptionPlanMonthlyPriceKey, plan.monthlyPriceInCents)
            intent.putInt(subscriptionPlanFreeRideTimeKey, plan.freeRideTimeInSeconds)
            intent.putInt(subscriptionPlanPricePerMinuteKey, plan.perMinutePriceInCents)
            intent.putString(subscriptionPlanDescriptionKey, plan.description)
            intent.putBoolean(subscriptionPlanPromotedKey, plan.isPromoted)
            intent.putBoolean(subscriptionPlanArchivedKey, plan.isArchived)
            intent.putInt(subscriptionPlanZoneIdKey, plan.zoneId)

            // When the limitation is null, the range and exception keys stay unwritten. loadUser
            // handles this by building an empty limitation.
            val planTimeLimitation = plan.timeLimitation;
            if (planTimeLimitation != null) {
                val defaultPeriod = planTimeLimitation.defaultPeriod;
                // Stores only the day names of the exceptions. Duplicate days collapse into one
                // entry, and any other data an exception carries is not saved.
                val exceptionsStringSet: MutableSet<String> = mutableSetOf()
                planTimeLimitation.exceptions?.forEach { exception: TimeLimitationException ->
                    exceptionsStringSet.add(exception.day.name)
                }
                intent.putString(subscriptionPlanLimitationRangeFromKey, defaultPeriod?.from ?: "")
                intent.putString(subscriptionPlanLimitationRangeToKey, defaultPeriod?.to ?: "")
                // Null range ends are written as "", which loadUser reads as "no default period".
                intent.putStringSet(subscriptionPlanLimitationSetKey, exceptionsStringSet)
            }

            // The start time is always positive here because of the gate above, and that positive
            // value is what loadUser checks to rebuild the subscription.
            intent.putLong(subscriptionStartDatetimeKey, subscription.startDatetime)
            intent.putLong(subscriptionEndDatetimeKey, subscription.endDatetime)
            intent.putBoolean(subscriptionCanceledKey, subscription.isCanceled)
            intent.putLong(subscriptionLastRideDatetimeKey, subscription.lastRideDatetime)
        }

        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return intent.commit()
    }

    /**
     * Removes every key in this preference file at once and reports the commit result. saveUser
     * relies on it to drop sections the new user lacks.
     */
    fun clear(): Boolean {
        return this.prefs.edit().clear().commit()
    }

    /**
     * Key strings are the on-disk format. Renaming one makes previously stored values unreadable
     * under the new name.
     */
    companion object {

        /**
         * Keys for the scalar profile fields, read and written one for one by loadUser and
         * saveUser.
         */
        private val userEmailKey = "TAG_USER_EMAIL"
        private val userFirstNameKey = "TAG_USER_FIRST_NAME"
        private val userLastNameKey = "TAG_USER_LAST_NAME"
        private val userPhoneKey = "TAG_USER_PHONE"
        private val userPhoneVerifiedKey = "TAG_USER_PHONE_VERIFIED"
        private val userWatchedTutorialKey = "TAG_USER_WATCHED_TUTORIAL"
        private val userQuizSolvedKey = "TAG_USER_QUIZ_SOLVED"
        private val userDisclaimersAcceptedKey = "TAG_USER_DISCLAIMERS_ACCEPTED"
        private val userRidingExperienceKey = "TAG_USER_RIDING_EXPERIENCE"
        private val userProfileCompletedKey = "TAG_USER_PROFILE_COMPLETED"
        private val userLockedKey = "TAG_USER_LOCKED"
        private val userCanRentKey = "TAG_USER_CAN_RENT"
        private val userChargeKey = "TAG_USER_CHARGE"
        private val totalBalanceKey = "TAG_TOTAL_BALANCE"
        private val verifiedInKeyWestKey = "TAG_VERIFIED_IN_KEY_WEST"
        private val registrationDatetimeKey = "TAG_REGISTRATION_DATETIME"
        private val numberOfRentsKey = "TAG_NUMBER_OF_RENTS"

        /**
         * The id key gates the whole licence section on load.
         */
        private val drivingIdKey = "TAG_DRIVING_ID"
        private val drivingDocumentIdKey = "TAG_DRIVING_DOCUMENT_ID"
        private val drivingExpDateKey = "TAG_DRIVING_EXP_DATE"
        private val drivingFirstNameKey = "TAG_DRIVING_FIRST_NAME"
        private val drivingLastNameKey = "TAG_DRIVING_LAST_NAME"
        private val drivingStatusKey = "TAG_DRIVING_STATUS"

        /**
         * The id key gates the whole card section on load.
         */
        private val creditCardIdKey = "TAG_CREDIT_CARD_ID"
        private val creditCardFirstNameKey = "TAG_CREDIT_CARD_FIRST_NAME"
        private val creditCardLastNameKey = "TAG_CREDIT_CARD_LAST_NAME"
        private val creditCard4DigitsKey = "TAG_CREDIT_CARD_4_DIGITS"
        private val creditCardStatusKey = "TAG_CREDIT_CARD_STATUS"

        /**
         * The id key gates the whole top-up section on load.
         */
        private val prepaidTopUpIdKey = "TAG_PREPAID_TOP_UP_ID"
        private val prepaidTopUpCreateDatetimeKey = "TAG_PREPAID_TOP_UP_CREATE_DATETIME"
        private val prepaidTopUpRecurringKey = "TAG_PREPAID_TOP_UP_RECURRING"
        private val prepaidTopUpPriceKey = "TAG_PREPAID_TOP_UP_PRICE"
        private val prepaidTopUpBonusKey = "TAG_PREPAID_TOP_UP_BONUS"

        /**
         * The plan id key gates the plan on load, and the plan in turn gates the subscription.
         */
        private val subscriptionPlanIdKey = "TAG_SUBSCRIPTION_PLAN_ID"
        private val subscriptionPlanNameKey = "TAG_SUBSCRIPTION_PLAN_NAME"
        private val subscriptionPlanWaitTimeKey = "TAG_SUBSCRIPTION_PLAN_WAIT_TIME"
        private val subscriptionPlanMonthlyPriceKey = "TAG_SUBSCRIPTION_PLAN_MONTHLY_PRICE"
        private val subscriptionPlanFreeRideTimeKey = "TAG_SUBSCRIPTION_PLAN_FREE_RIDE_TIME"
        private val subscriptionPlanPricePerMinuteKey = "TAG_SUBSCRIPTION_PLAN_PRICE_PER_MINUTE"
        private val subscriptionPlanDescriptionKey = "TAG_SUBSCRIPTION_PLAN_DESCRIPTION"
        private val subscriptionPlanPromotedKey = "TAG_SUBSCRIPTION_PLAN_PROMOTED"
        private val subscriptionPlanArchivedKey = "TAG_SUBSCRIPTION_PLAN_ARCHIVED"
        private val subscriptionPlanZoneIdKey = "TAG_SUBSCRIPTION_PLAN_ZONE_ID"

        /**
         * The two range ends are stored as strings, and the exception days as a string set of
         * WeekDay names.
         */
        private val subscriptionPlanLimitationRangeFromKey = "TAG_SUBSCRIPTION_PLAN_LIMITATION_RANGE_FROM"
        private val subscriptionPlanLimitationRangeToKey = "TAG_SUBSCRIPTION_PLAN_LIMITATION_RANGE_TO"
        private val subscriptionPlanLimitationSetKey = "TAG_SUBSCRIPTION_PLAN_LIMITATION_SET"

        /**
         * The start time key must be positive, together with a rebuilt plan, for loadUser to
         * create a subscription.
         */
        private val subscriptionStartDatetimeKey = "TAG_SUBSCRIPTION_START_DATETIME"
        private val subscriptionEndDatetimeKey = "TAG_SUBSCRIPTION_END_DATETIME"
        private val subscriptionCanceledKey = "TAG_SUBSCRIPTION_CANCELED"
        private val subscriptionLastRideDatetimeKey = "TAG_SUBSCRIPTION_LAST_RIDE_DATETIME"
    }

}
