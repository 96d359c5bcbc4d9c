/*
 * Fills a message template by substituting "_VALUE_" markers, earliest first, with the given
 * replacements in order, working on a SpannableStringBuilder copy of the message. When there are
 * more replacements than markers, or anything throws, the caller gets the message back untouched.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.orhanobut.logger.Logger;

/**
 * Generates customized text for descriptions by replacing each "_VALUE_"
 * placeholder in the message with the next replacement.
 */

public final class DescriptionFormatter {

    public static final Companion companion = new Companion(null);

    public final Spannable fillTemplate(CharSequence message, CharSequence... replacements) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(replacements, "replacements");
        try {
            SpannableStringBuilder string = new SpannableStringBuilder(message);
            for (int i = 0; i < replacements.length; i++) {
                CharSequence replacement = replacements[i];
                String template = "_VALUE_";
                // The search restarts at the beginning of the current text each time, so each
                // replacement takes the earliest marker still left: "Save _VALUE_ on _VALUE_" with
                // "$5" and "fuel" gives "Save $5 on fuel".
                int index = kotlin.text.StringsKt.indexOf(string.toString(), template, 0, false);

                // Running out of markers throws away the substitutions already made. Having fewer
                // replacements than markers leaves the extra markers as literal text.
                if (index < 0) {
                    // Template cant be find from message, just return message
                    return (Spannable) new SpannableString(message);
                }

                string.replace(index, index + template.length(), replacement);
            }
            return (Spannable) string;
        } catch (Exception e) {
            Logger.e((Throwable) e, "Generate description");
            return (Spannable) new SpannableString(message);
        }
    }

    public static final class Companion {
        private Companion() {
        }
        public /* synthetic */ Companion(DefaultConstructorMarker g) {
            this();
        }
    }
}
