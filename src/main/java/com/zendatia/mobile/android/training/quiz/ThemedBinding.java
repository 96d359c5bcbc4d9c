/*
 * Observable holder pairing a color list with a button. The colors are the same four that
 * DisclaimersViewModel uses, with the middle blue listed twice.
 */
package com.zendatia.mobile.android.training.quiz;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;

public class ThemedBinding extends android.databinding.BaseObservable {

    public ColorListViewModel colors;
    public ButtonViewModel button;

    public ThemedBinding() {
        this.colors = new ColorListViewModel();
        // The application instance serves as context, since the constructor takes none.
        this.colors.addColors(AppApplication.getInstance(),
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle
        );

        // The button is left with its defaults; no text, visibility or enabled state is set here.
        this.button = new ButtonViewModel();
    }

}
