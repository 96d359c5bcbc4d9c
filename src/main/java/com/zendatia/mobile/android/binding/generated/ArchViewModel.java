/*
 * Bindable view model whose ItemState text is set from the title given at construction.
 */
package com.zendatia.mobile.android.binding.generated;

import com.binding.ui.state.ItemState;

public class ArchViewModel extends android.databinding.BaseObservable {

    public ItemState params;

    public ArchViewModel(String title) {
        params = new ItemState();
        params.setText(title);
    }
}
