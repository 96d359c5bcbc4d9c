/*
 * Maps a family name and style code to a font asset file name, then returns whatever
 * CustomFontsLoader.getFont gives for that name. The style picks a suffix on the family's base
 * file name: none, b, i or bi. For example, ("verdana", 3) resolves to verdanabi.ttf. Seven names
 * are matched exactly and case-sensitively. An unknown name returns null at once, and a style
 * outside 0–3 matches no case and also returns null.
 */
package com.aldavia.util;

import android.graphics.Typeface;

import com.aldavia.library.MBLibrary;

public class FontUtils {
    /**
     * These values are the accepted codes for GetFont's Type argument.
     */
    private final static int TYPEFACE_NORMAL = 0;
    private final static int TYPEFACE_BOLD = 1;
    private final static int TYPEFACE_ITALIC = 2;
    private final static int TYPEFACE_BOLD_ITALIC = 3;

    /**
     * name must be non-null, since equals is called on it. Only lowercase spellings such as "times
     * new roman" match.
     */
    public static Typeface GetFont(String name, int Type) {
        Typeface tf = null;
        String fName = "";
        MBLibrary.getAppContext().getAssets();

        switch (Type) {
            case TYPEFACE_NORMAL:
                if (name.equals("arial")) {
                    fName = "arial.ttf";
                } else if (name.equals("courier")) {
                    fName = "couriernew.ttf";
                } else if (name.equals("georgia")) {
                    fName = "georgia.ttf";
                } else if (name.equals("times new roman")) {
                    fName = "timesnewroman.ttf";
                } else if (name.equals("trebuchet ms")) {
                    fName = "trebuchetms.ttf";
                } else if (name.equals("verdana")) {
                    fName = "verdana.ttf";
                } else if (name.equals("praxis")) {
                    fName = "Helvetica 93 Black Extended Oblique.ttf";
                } else {
                    // An unrecognised name returns null here, without calling the loader.
                    return null;
                }
                tf = CustomFontsLoader.getFont(fName);
                break;

            // Bold files add a "b" to the normal base name, e.g. arial.ttf becomes arialb.ttf.
            case TYPEFACE_BOLD:
                if (name.equals("arial")) {
                    fName = "arialb.ttf";
                } else if (name.equals("courier")) {
                    fName = "couriernewb.ttf";
                } else if (name.equals("georgia")) {
                    fName = "georgiab.ttf";
                } else if (name.equals("times new roman")) {
                    fName = "timesnewromanb.ttf";
                } else if (name.equals("trebuchet ms")) {
                    fName = "trebuchetmsb.ttf";
                } else if (name.equals("verdana")) {
                    fName = "verdanab.ttf";
                } else if (name.equals("praxis")) {
                    fName = "Helvetica 93 Black Extended Oblique.ttf";
                } else {
                    return null;
                }
                tf = CustomFontsLoader.getFont(fName);
                break;

            // Italic files add an "i", e.g. georgiai.ttf.
            case TYPEFACE_ITALIC:
                if (name.equals("arial")) {
                    fName = "ariali.ttf";
                } else if (name.equals("courier")) {
                    fName = "couriernewi.ttf";
                } else if (name.equals("georgia")) {
                    fName = "georgiai.ttf";
                } else if (name.equals("times new roman")) {
                    fName = "timesnewromani.ttf";
                } else if (name.equals("trebuchet ms")) {
                    fName = "trebuchetmsi.ttf";
                } else if (name.equals("verdana")) {
                    fName = "verdanai.ttf";
                } else if (name.equals("praxis")) {
                    // "praxis" resolves to the same asset for every style, so style makes no
                    // difference to it.
                    fName = "Helvetica 93 Black Extended Oblique.ttf";
                } else {
                    return null;
                }

                tf = CustomFontsLoader.getFont(fName);
                break;

            // Bold italic adds "bi", e.g. couriernewbi.ttf for "courier".
            case TYPEFACE_BOLD_ITALIC:
                if (name.equals("arial")) {
                    fName = "arialbi.ttf";
                } else if (name.equals("courier")) {
                    fName = "couriernewbi.ttf";
                } else if (name.equals("georgia")) {
                    fName = "georgiabi.ttf";
                } else if (name.equals("times new roman")) {
                    fName = "timesnewromanbi.ttf";
                } else if (name.equals("trebuchet ms")) {
                    fName = "trebuchetmsbi.ttf";
                } else if (name.equals("verdana")) {
                    fName = "verdanabi.ttf";
                } else if (name.equals("praxis")) {
                    fName = "Helvetica 93 Black Extended Oblique.ttf";
                } else {
                    return null;
                }
                tf = CustomFontsLoader.getFont(fName);
                break;
        }

        // This stays null when Type is not 0–3, or when the loader returns null for the chosen
        // file.
        return tf;
    }
}
