/*
 * Fragment base that binds its host activity as listener T from onAttach to onDetach and reports
 * to it through the lifecycle. onActivityCreated calls onViewReady, and onResume shows the title,
 * which is the tag from initWithTag. dispatchEvent and showToast forward to the listener only
 * while it is attached.
 */
package com.zendatia.mobile.android.binding.generated;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.navigation.TitleProvider;

@SuppressWarnings({"unchecked"})
public class BaseFragment2<T extends BaseFragmentListener> extends Fragment
        implements TitleProvider {

    private String tag;
    protected T listener;

    public void initWithTag(@Nullable Bundle savedInstanceState, String tag) {
        super.onCreate(savedInstanceState);
        this.tag = tag;
    }

    protected void dispatchEvent(TabArgs args) {
        if (null != listener)
            listener.showDialog(args);
    }

    public void showToast(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }

    /**
     * @return true if back was handled by fragment or false otherwise.
     * */
    public boolean isBackHandled() {
        // Returns false by default, leaving back handling to the host; subclasses return true to
        // consume it.
        return false;
    }

    public String getPreviousFragmentName() {
        // Returns the back-stack entry just under the top; with a count of 3 it reads index 1, and
        // with fewer than 2 entries it returns null.
        int count = getFragmentManager().getBackStackEntryCount();

        if (count >= 2) {
            return getFragmentManager()
                    .getBackStackEntryAt(count - 2)
                    .getName();
        }

        return null;
    }

    @NonNull
    @Override
    public String getTitle() {
        return tag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // There is no null check here, which relies on onAttach having set the listener before
        // this callback.
        listener.onViewReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast checks only the erased bound BaseFragmentListener, so a host lacking it
            // fails here.
            listener = (T) context;
        } catch (Exception e) {
            throw new RuntimeException("Activity must implement listener!", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like onActivityCreated, this relies on the listener being attached.
        listener.showTitle(getTitle());
    }
}
