package com.aldavia.util;

import android.graphics.Typeface;

import com.aldavia.library.MBLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font files from the app's assets once each; a missing file gives null.
 */
public class CustomFontsLoader {

    /**
     * Null results are cached too, so a missing asset is tried only once.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface getFont(String assetName) {
        // containsKey rather than a null check on get, so a cached null is honoured.
        if (!fonts.containsKey(assetName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(MBLibrary.getAppContext().getAssets(), assetName);
            } catch (RuntimeException e) {
                typeface = null;
            }
            fonts.put(assetName, typeface);
        }
        return fonts.get(assetName);
    }
}
