/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.DeviceUtils): the device's
 * ANDROID_ID. Written from this app's callers, not from the library's code.
 */
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
