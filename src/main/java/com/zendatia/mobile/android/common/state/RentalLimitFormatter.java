/*
 * Builds the text describing when a rental limit applies and stores it in limitText. updateLimit
 * drives the path. buildLimitText marks all seven days as allowed unless a TimeLimitationException
 * names them, and buildDaysText turns those flags into the everyday text or a start to end day
 * span. The default period's from and to times are added when both are present, and the result is
 * then placed into the caller's pattern.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.TimeLimitation;
import com.zendatia.mobile.android.common.rest.model.TimeLimitationException;
import com.zendatia.mobile.android.common.rest.model.TimeRange;
import com.zendatia.mobile.android.common.rest.model.WeekDay;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.TimeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class RentalLimitFormatter extends AgreementState {
    private final Context context;
    private final ItemState limitText;

    public RentalLimitFormatter(boolean mutable, boolean observable, Context context) {
        super(mutable, observable);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        limitText = new ItemState(true, true);
    }

    private final CharSequence buildLimitText(TimeLimitation timeLimit) {
        Boolean[] days;
        int lastUnavailableDay = -1;
        // Index i stands for the WeekDay with ordinal i, so an ordinal of 7 or more would make the
        // write below go out of bounds.
        days = new Boolean[]{true, true, true, true, true, true, true};
        TimeLimitationException[] exceptions = timeLimit.getExceptions();
        if (exceptions != null) {
            Object[] exceptionArray = exceptions;
            for (int i = 0; i < exceptionArray.length; i++) {
                Object element = exceptionArray[i];
                int ix = ((TimeLimitationException) element).getDay().ordinal();
                days[ix] = false;
                // Keeps the highest ordinal among the exceptions, which is where buildDaysText
                // starts scanning. It stays -1 when there are no exceptions.
                if (ix > lastUnavailableDay) {
                    lastUnavailableDay = ix;
                }
            }
        }

        String daysDescription = buildDaysText(days, lastUnavailableDay);
        TimeRange fromRange = timeLimit.getDefaultPeriod();
        String fromTime = fromRange != null ? fromRange.getFrom() : null;
        String from = fromTime != null ? fromTime : "";
        TimeRange toRange = timeLimit.getDefaultPeriod();
        String endTime = toRange != null ? toRange.getTo() : null;
        String to = endTime != null ? endTime : "";
        // A missing or blank start or end time leaves only the days text, with no hours.
        if (StringsKt.isBlank((CharSequence) from) || StringsKt.isBlank((CharSequence) to)) {
            return daysDescription;
        } else {
            // Removing every ":00" shortens whole hours: a formatted text such as 9:00AM becomes
            // 9AM, while 9:30AM is unchanged.
            String fromText = new Regex(":00").replace(new TimeFormatter(from).setOutputFormat("h:mma").getText(), "");
            String toText = new Regex(":00").replace(new TimeFormatter(to).setOutputFormat("h:mma").getText(), "");
            return (CharSequence) new DescriptionFormatter()
                    .fillTemplate(context.getString(R.string.screen_rental_subscription_plans_limit_pattern), daysDescription, fromText, toText);
        }
    }

    // Walks one full week starting at the given day and returns the first day whose flag matches.
    private final Integer findDayIndex(Boolean[] days, int start, boolean available) {
        // IntRange is inclusive, so the scan covers days.length + 1 positions and revisits start
        // at the end; with start 5 the indices are 5, 6, 0, 1, 2, 3, 4, 5. A null result means no
        // day has the wanted flag.
        Object[] dayArray = days;
        int end = (days.length + start);
        Iterable<Integer> range = new IntRange(start, end);
        Collection destination = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (it.hasNext()) {
            destination.add(((IntIterator) it).nextInt() % dayArray.length);
        }
        Iterable indices = (List) destination;
        Object dayIndex = null;
        Iterator it2 = indices.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Object element = it2.next();
            Integer index = (Integer) element;
            if (days[index.intValue()] == available) {
                dayIndex = element;
                break;
            }
        }
        return (Integer) dayIndex;
    }

    private final String buildDaysText(Boolean[] days, int lastUnavailableDay) {
        String text = context.getString(R.string.screen_rental_subscription_plans_everyday);
        if (lastUnavailableDay > -1) {
            // Starting from the last unavailable day, the first available day begins the span, and
            // the first unavailable day after that start ends it. The end search always succeeds
            // because the wrap-around reaches lastUnavailableDay, whose flag is false.
            Integer startIndex = findDayIndex(days, lastUnavailableDay, true);
            if (startIndex != null) {
                Integer end = findDayIndex(days, startIndex, false);
                if (end != null) {
                    // Steps back one day, with wrap-around, to the last available day. Example:
                    // days 5 and 6 unavailable give lastUnavailableDay 6, startIndex 0, end 5 and
                    // endIndex (6 + 5) % 7 = 4, so the text is the name for day 0, a dash, and the
                    // name for day 4.
                    int endIndex = ((days.length - 1) + end) % days.length;
                    String startText = StringsKt.capitalize(WeekDay.values()[startIndex].toString());
                    String endText = StringsKt.capitalize(WeekDay.values()[endIndex].toString());
                    // A single available day gives equal indices, and only one name is shown.
                    text = startIndex != endIndex ? startText + " - " + endText : startText;
                }
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(text, "days");
        return text;
    }

    public final void updateLimit(TimeLimitation timeLimitation, String pattern) {
        Intrinsics.checkParameterIsNotNull(timeLimitation, "timeLimitation");
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        ItemState itemState = limitText;
        // The pattern gets the built limit text as its only value, and the result replaces
        // limitText's text.
        Object build = new DescriptionFormatter()
                .fillTemplate((CharSequence) pattern, buildLimitText(timeLimitation));
        itemState.setText((CharSequence) build);
    }

    public final ItemState getLimitText() {
        return limitText;
    }
}
