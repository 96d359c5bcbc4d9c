package com.aldavia.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.aldavia.library.MBLibrary;

public class DeviceUtils {

    /**
     * Size in pixels of the default display of the app's context.
     */
    public static Point getDisplaySize() {
        Point size = new Point();
        WindowManager wm = (WindowManager) MBLibrary.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
