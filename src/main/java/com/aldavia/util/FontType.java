/*
 * Holds a font name together with a Typeface and has no methods.
 */
package com.aldavia.util;

import android.graphics.Typeface;

class FontType {
    String fontName;
    Typeface pFont;
}
