package com.binding.ui.state;

/** A bound button: its label (property 52) besides being shown, enabled and clicked. */
public class ButtonViewModel extends AgreementState {
    private CharSequence text;

    public ButtonViewModel() {
        super();
    }

    public ButtonViewModel(boolean enabled, boolean visible) {
        super(enabled, visible);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        notifyPropertyChanged(52);
    }
}
