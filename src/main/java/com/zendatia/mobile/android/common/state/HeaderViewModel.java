/*
 * Header block state for binding. bind derives the header text, its color, the subtitle text and
 * visibility, and the enabled flag from one set of inputs. Each setter stores a value and notifies
 * its own property id. A blank header falls back to the placeholder, shown in the error color, and
 * a disabled header is grayed out whatever its text. The icon is fixed at construction and has no
 * setter.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.binding.ui.state.AgreementState;
import com.zendatia.mobile.android.R;

import kotlin.text.StringsKt;

public final class HeaderViewModel extends AgreementState {
    private Drawable icon;

    private String header;

    private int headerColor;

    private String subtitle;

    private boolean subtitleVisible;

    private boolean enabled;

    public final void bind(Context context, boolean disabled , String header,
                           String headerPlaceholder, String subtitle) {
        // Example: header "  " with placeholder "Add address" shows "Add address" in
        // color_error_message.
        boolean hasHeader = !StringsKt.isBlank(header);
        int headerColorResource;

        if (hasHeader) {
            this.setHeader(header);
            headerColorResource = R.color.color_blue_middle;
        } else {
            this.setHeader(headerPlaceholder);
            headerColorResource = R.color.color_error_message;
        }
        this.setHeaderColor(ContextCompat.getColor(context, headerColorResource));
        boolean subtitleVisible = !StringsKt.isBlank(subtitle);
        this.setSubtitleVisible(subtitleVisible);
        // A blank subtitle is stored as "" and hidden, so whitespace is never bound.
        this.setSubtitle(subtitleVisible ? subtitle : "");
        // Sets both the base class flag and this class's own enabled field, and each setter sends
        // its own notification.
        super.setEnabled(!disabled);
        this.setEnabled(!disabled);
        // Runs after the header color was chosen, so gray overrides both the normal color and the
        // error color.
        if(disabled){
            this.setHeaderColor(ContextCompat.getColor(context, R.color.color_gray_dark));
        }
    }

    public final void setHeader(String value) {
        this.header = value;
        this.notifyPropertyChanged(23);
    }

    public final void setSubtitle(String value) {
        this.subtitle = value;
        this.notifyPropertyChanged(50);
    }

    public final void setHeaderColor(int color) {
        this.headerColor = color;
        this.notifyPropertyChanged(24);
    }

    public final void setSubtitleVisible(boolean visible) {
        this.subtitleVisible = visible;
        this.notifyPropertyChanged(51);
    }

    public final void setEnabled(boolean enabled){
        this.enabled = enabled;
        this.notifyPropertyChanged(58);
    }

    public final String getHeader() {
        return this.header;
    }

    public final int getHeaderColor() {
        return this.headerColor;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isSubtitleVisible() {
        return this.subtitleVisible;
    }

    public final boolean isEnabled(){
        return this.enabled;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * header and subtitle start as "" rather than null, so the getters return non-null values
     * before bind.
     */
    public HeaderViewModel(boolean scrollable, boolean animate, Drawable icon) {
        super(scrollable, animate);
        this.icon = icon;
        this.header = "";
        this.headerColor = -16777216;
        this.subtitle = "";
    }

}
