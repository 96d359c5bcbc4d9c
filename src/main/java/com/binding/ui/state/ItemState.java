package com.binding.ui.state;

/**
 * A bound text item: a text (property 52) with its text colour (53) and background colour (2),
 * shown, enabled and clicked as a button. A colour of 0 means none was set.
 */
public class ItemState extends ButtonViewModel {
    private int textColor;
    private int backgroundColor;

    public ItemState() {
        super();
    }

    public ItemState(boolean enabled, boolean visible) {
        super(enabled, visible);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(53);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        notifyPropertyChanged(2);
    }
}
