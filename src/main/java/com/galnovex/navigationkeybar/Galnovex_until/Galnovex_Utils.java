/*
 * Holds a static check of whether the app may draw windows over other apps, asking the platform
 * only on API levels that require a runtime grant.
 */
package com.galnovex.navigationkeybar.Galnovex_until;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class Galnovex_Utils {

    /**
     * Overlay permission needs a runtime grant only from API 23; below it the app may always draw.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
