/*
 * Looks up app resources by name and checks the manifest's receivers, both through MBLibrary's
 * application context.
 */
package com.aldavia.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aldavia.library.MBLibrary;

public class ResourceUtils {

    public static String getStringResourceByName(String aString) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = MBLibrary.getAppContext().getResources().getIdentifier(aString, "string", MBLibrary.getAppContext().getPackageName());
        return MBLibrary.getAppContext().getString(resId);
    }

    public static boolean validateReceiverInManifest(String nameReceiver)
    {
        PackageManager pm = MBLibrary.getAppContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(MBLibrary.getAppContext().getPackageName(), PackageManager.GET_RECEIVERS);
            ActivityInfo[] infos = info.receivers;
            // receivers is null when the manifest declares none
            if (infos != null) {
                for (ActivityInfo ai : infos) {
                    // The name must equal the receiver's class name exactly, including letter
                    // case.
                    if (ai.name.equals(nameReceiver))
                        return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged and leads to false.
            e.printStackTrace();
        }

        return false;
    }
}
