/*
 * DialogFragment base that binds its host context as listener T while attached and keeps a tag set
 * through initWithTag.
 */
package com.zendatia.mobile.android.binding.generated;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

@SuppressWarnings({"unchecked"})
public class BaseFragment<T extends BaseFragmentListener> extends DialogFragment {
    private String tag;
    protected T listener;

    public String getFragmentTag() {
        return tag;
    }

    public void initWithTag(@Nullable Bundle savedInstanceState, String tag) {
        // Calls the platform onCreate itself, so a subclass's onCreate can call this in place of
        // super.onCreate.
        super.onCreate(savedInstanceState);
        this.tag = tag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // T erases to BaseFragmentListener, so only a context lacking that interface fails the
            // cast here, and it is rethrown with a clearer message.
            listener = (T) context;
        } catch (Exception e) {
            throw new RuntimeException("Fragment must implement listener!", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
