/*
 * Reads a device identifier from Settings.Secure through the Context's content resolver, with no
 * permission check made here.
 */
package com.lannonor.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemTool {

    /**
     * The device's id: apps cannot read the IMEI on current Android, so this is ANDROID_ID.
     */
    public static String getPhoneIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
