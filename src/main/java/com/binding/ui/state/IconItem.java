package com.binding.ui.state;

import android.graphics.drawable.Drawable;

/** A bound image: its drawable (property 16) besides being shown, enabled and clicked. */
public class IconItem extends AgreementState {
    private Drawable icon;

    public IconItem() {
        super();
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        notifyPropertyChanged(16);
    }
}
