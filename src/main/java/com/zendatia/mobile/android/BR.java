/*
 * Maps each bindable property name to the int id that notifyPropertyChanged announces, so
 * listeners on a BaseObservable can tell which getter to read again. All values differ from one
 * another; the names are only labels for those numbers.
 */
package com.zendatia.mobile.android;

/**
 * Property ids of the app's bindings. The binding classes and the observable view states use the
 * numbers themselves; 0 means that the whole object changed. Where several ids stand for the same
 * kind of value (22, 29, 30 and 31 are the list setup inputs), the names follow the order of use.
 */
public class BR {
    /**
     * BaseObservable.notifyChange reports this id, so a listener that receives it must refresh
     * every property.
     */
    public static final int _all = 0;
    public static final int adapter = 1;
    /**
     * ItemState.setBackgroundColor announces 2 as a literal, so changing this value means changing
     * that call too.
     */
    public static final int backgroundColor = 2;
    public static final int colorGray = 3;
    public static final int colorRed = 4;
    public static final int state = 7;
    public static final int checked = 8;
    public static final int shown = 9;
    public static final int clipToPadding = 10;
    public static final int carouselPosition = 12;
    public static final int primary = 13;
    public static final int textLength = 14;
    public static final int hasDetails = 15;
    /**
     * IconItem.setIcon announces 16 as a literal.
     */
    public static final int icon = 16;
    public static final int messageRes = 17;
    public static final int title = 18;
    /**
     * AgreementState.setEnabled announces 19; the same flag makes onClick drop clicks while it is
     * false.
     */
    public static final int enabled = 19;
    /**
     * TextInput.setHint announces 20.
     */
    public static final int hint = 20;
    public static final int expandState = 21;
    public static final int animate = 22;
    public static final int header = 23;
    public static final int headerColor = 24;
    public static final int imageUrl = 26;
    public static final int progressVisibility = 28;
    public static final int itemAnimator = 29;
    public static final int layoutManager = 30;
    public static final int itemDecoration = 31;
    public static final int progress = 32;
    public static final int subtitleText = 33;
    public static final int pageSize = 34;
    public static final int subtitle = 35;
    public static final int paddingEnd = 36;
    public static final int paddingStart = 37;
    public static final int selectedPosition = 39;
    public static final int scooterHistory = 40;
    public static final int offlineTextRes = 41;
    public static final int loading = 44;
    public static final int selectionListener = 45;
    public static final int secondary = 46;
    public static final int scrollPosition = 47;
    public static final int snapHelper = 48;
    public static final int viewState = 49;
    public static final int headerSubtitle = 50;
    public static final int headerSubtitleVisible = 51;
    /**
     * Shared by ButtonViewModel, its subclass ItemState and TextInput, each announcing 52 from its
     * own setText; TextInput announces only when the text's string form changes.
     */
    public static final int text = 52;
    /**
     * ItemState.setTextColor announces 53.
     */
    public static final int textColor = 53;
    public static final int titleText = 55;
    public static final int margin = 56;
    public static final int headerEnabled = 58;
    public static final int promotionImageUrl = 59;
    public static final int inputText = 60;
    public static final int inputHint = 61;
    public static final int viewModel = 62;
    /**
     * AgreementState.setVisible announces 63 each time it is called, even when the value is
     * unchanged.
     */
    public static final int visible = 63;
}
