/*
 * Bindable text-field state that stores text typed in the view or set in code. It publishes each
 * change as a FILLED Resource, and observeText gives subscribers the plain strings without the
 * clears.
 */
package com.zendatia.mobile.android.common.state;

import com.binding.ui.state.AgreementState;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.common.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@Deprecated
public class TextInputState extends AgreementState {
    public String hint;
    public String text;
    protected PublishSubject<Resource<String>> textSubject = PublishSubject.create();

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Skips callbacks where start, before and count are all 0. It also skips an empty value
        // while no text is stored, so an untouched field publishes nothing.
        if ((start != 0 || before != 0 || count != 0) && (this.text != null || !StringUtils.isEmpty(text))) {
            this.text = String.valueOf(text);
            this.textSubject.onNext(new Resource<>(ResourceState.FILLED, this.text));
        }
    }

    public void setText(String text) {
        // Null and unchanged values are ignored, so no duplicate event or property notification
        // goes out.
        if (text != null && !text.equals(this.text)) {
            this.text = text;
            this.textSubject.onNext(new Resource<>(ResourceState.FILLED, this.text));
            notifyPropertyChanged(60);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        notifyPropertyChanged(61);
    }

    public void clearText() {
        this.text = null;
        this.textSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
        notifyPropertyChanged(60);
    }

    public Observable<String> observeText() {
        // hide stops callers from casting back to the subject. clearText's EMPTY event is filtered
        // out here, so subscribers never receive its null data.
        return this.textSubject.hide().filter(resource -> resource.getState() != ResourceState.EMPTY)
                .map(Resource::getData);
    }
}
