/*
 * Decides whether to show a first-ride time restriction message and writes it into an ItemState.
 * showRestrictionMessage reads the zone's time bounds and the user's registration time and rent
 * count. isRestricted requires that isWithinWindow passes for the current time and for the
 * registration time, that now falls before the next "from" time after registration, and that the
 * user has no rents. When all of these hold, the message is filled with the formatted "from" time
 * and made visible; otherwise the ItemState is left as it was.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.TimeHelper;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.TimeFormatter;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public final class RideTimeRestrictionHelper {

    private final Context context;
    private final ItemState restriction;

    public RideTimeRestrictionHelper(Context context) {
        this.context = context;

        restriction = new ItemState(true, false);
    }

    public final long toRegistrationMillis(DateTime now, long registrationDatetimeInSeconds) {
        // Zero stands for an unknown registration time and yields now; any other value is
        // converted from seconds to milliseconds, so 90 becomes 90000.
        return registrationDatetimeInSeconds == 0 ? now.getMillis() : registrationDatetimeInSeconds * 1000;
    }

    public final ItemState getRestriction(){
        return restriction;
    }

    /**
     * Combines the day of date with the hh:mm clock time at zero seconds, and moves to the next
     * day if that falls before date. Example: date 22:30 with "06:00" gives 06:00 the next day;
     * date 05:00 gives 06:00 the same day.
     */
    public final DateTime toDateTimeAt(DateTime date, String hhmm) {
        DateTime time = new TimeHelper().parseTime(hhmm, "HH:mm").toDateTimeToday();
        DateTime value = new DateTime(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour(), 0);
        if(value.isBefore(date)){
            value = value.plusDays(1);
        }
        return value;
    }

    public final void showRestrictionMessage(
            DateTime now,
            User user,
            Zone zone) {
        Pair<String, String> range;

        if(zone != null){
            String timeFrom = zone.getFirstRideEnabledTimeFrom();
            String timeTo = zone.getFirstRideEnabledTimeTo();
            // Missing bounds become empty strings. isWithinWindow returns false for those, so no
            // restriction is shown.
            range = new Pair<>(timeFrom == null ? "" : timeFrom, timeTo == null ? "" : timeTo);
        }
        else{
            range = new Pair<>("","");
        }

        String from = range.getFirst();
        String to = range.getSecond();

        // Null registration and rent values default to 0; a registration time of 0 is later read
        // as now.
        long registrationDatetimeInSeconds = user.registrationDatetimeInSeconds == null ? 0 : user.registrationDatetimeInSeconds;
        int numberOfRents = user.numberOfRents == null ? 0 : user.numberOfRents;

        if(isRestricted(now, from, to, registrationDatetimeInSeconds, numberOfRents)){
            restriction.setText(new DescriptionFormatter().fillTemplate(context.getString(R.string.common_first_ride_time_restriction_message), new TimeFormatter(from).getText()));
            restriction.setVisible(true);
        }
    }

    public final boolean isRestricted(DateTime now, String from, String to, long registrationDatetimeInSeconds, int numberOfRents) {
        boolean withinWindowNow = isWithinWindow(now.toLocalTime(), from, to);
        if(!withinWindowNow) return false;

        long millis = toRegistrationMillis(now, registrationDatetimeInSeconds);
        DateTime registrationDateTime = new DateTime(millis);
        LocalTime registrationTime = registrationDateTime.toLocalTime();

        boolean withinWindowRegistration = isWithinWindow(registrationTime, from, to);
        if(!withinWindowRegistration) return false;

        DateTime restrictionEndDateTime = toDateTimeAt(registrationDateTime, from);
        boolean nowBeforeEndDateTime = now.isBefore(restrictionEndDateTime);

        boolean firstRent = numberOfRents < 1;

        return nowBeforeEndDateTime && firstRent;
    }

    /**
     * Blank bounds yield false; otherwise the result is the negation of TimeHelper.isWithinRange.
     */
    public final boolean isWithinWindow(LocalTime now, String from, String to) {
        if (StringsKt.isBlank(from) || StringsKt.isBlank(to)) {
            return false;
        }

        boolean isWithinRange = new TimeHelper().isWithinRange(now, from, to);
        return !isWithinRange;
    }
}
