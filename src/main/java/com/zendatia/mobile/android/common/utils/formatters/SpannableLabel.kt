/*
 * Builds a styled CharSequence from a string that a subclass supplies. Callers chain the setters
 * to record colour, bold, size ratio and upper-casing, then call build. build reads getText once
 * and wraps the whole text in one span for each option that is enabled.
 */
package com.zendatia.mobile.android.common.utils.formatters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

/**
 * The wrapped value is only stored here; subclasses read it through getValue when they compose
 * getText.
 */
abstract class SpannableLabel<T>(private val value: T?) {
    private var color: Int = 0
    private var sizeRatio: Float = 0.toFloat()
    private var bold: Boolean = false
    private var allCaps: Boolean = false

    fun setAllCaps(): SpannableLabel<*> {
        allCaps = true
        return this
    }

    fun setSizeRatio(sizeRatio: Float): SpannableLabel<*> {
        this.sizeRatio = sizeRatio
        return this
    }

    fun setColor(color: Int): SpannableLabel<*> {
        this.color = color
        return this
    }

    fun setBold(bold: Boolean): SpannableLabel<*> {
        this.bold = bold
        return this
    }

    open fun build(): CharSequence {
        val text = getText()
        // uppercase() converts with the invariant root locale, so the result does not depend on
        // the device language.
        val textSource = if (allCaps) text.uppercase() else text
        val spannable = SpannableString(textSource)
        // any non-zero colour int is applied; the default 0 leaves the text uncoloured
        if (color != 0) {
            // Every span covers the whole string and is inclusive at both ends, so text later
            // inserted at either edge takes the same style.
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        if (bold) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // A ratio of 0 (the default) or any negative value adds no size span; 1.5 draws the text
        // at 150% of the surrounding size.
        if (sizeRatio > 0) {
            spannable.setSpan(RelativeSizeSpan(sizeRatio), 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable;
    }

    abstract fun getText(): String

    protected fun getValue(): T? {
        return value
    }
}
