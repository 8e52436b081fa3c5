/*
 * Builds a tel: URI from the raw string, so the number is passed on without formatting or checks.
 */
package com.lannonor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void startCall(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
