package com.zendatia.mobile.android.binding.generated;

import com.zendatia.mobile.android.core.navigation.TabArgs;

/**
 * Callbacks a host activity implements so fragments can drive its progress, messages, titles,
 * toolbar mode, dialogs and retry or finish actions.
 */
public interface BaseFragmentListener {
    void setProgress(Float value);
    void showMessage(String body);
    void showNotice(String body);
    void showTitle(String title);
    void setToolbarStyle(ToolbarButtonMode mode);
    void showDialog(TabArgs args);
    void onViewReady();
    void onRetry();
    void onFinish();
}
