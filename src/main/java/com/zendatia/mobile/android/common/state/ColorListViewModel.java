/*
 * Keeps a bindable list of resolved color values; addColors appends to it from color resource IDs.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v4.content.ContextCompat;

import com.binding.ui.state.AgreementState;

import java.util.Arrays;

public class ColorListViewModel extends AgreementState {
    public ObservableList<Integer> colors;

    public ColorListViewModel(boolean scrollable, boolean animate) {
        super(scrollable, animate);
        this.colors = new ObservableArrayList<>();
    }

    public ColorListViewModel() {
        super();
        this.colors = new ObservableArrayList<>();
    }

    public void addColors(Context context, Integer... colors) {
        if (colors == null || colors.length == 0) return;

        for (int i = 0; i < colors.length; i++) {
            // Resolves in place, so an array the caller passes directly is overwritten with color
            // values.
            colors[i] = ContextCompat.getColor(context, colors[i]);
        }

        // Appends to the list, so earlier colors and duplicates stay in it.
        this.colors.addAll(Arrays.asList(colors));
    }
}
