/*
 * Wipes stored session data from preferences through PreferenceUtils. clearLoginInfo empties the
 * token, so AppUtils.isLogin becomes false, and also resets profile values, the file and study
 * selections via clearFileCache, and the WebView cookies. clearCache does all of that plus the two
 * privacy keys.
 */
package com.lannonor.utils;

import android.content.Context;

public class CacheUtils {
    public static void clearCache(Context context) {
        clearLoginInfo(context);
        PreferenceUtils.setPrefString(context, "key_privacy_version", "");
        PreferenceUtils.setPrefString(context, "key_privacy_id", "");
    }

    public static void clearLoginInfo(Context context) {
        PreferenceUtils.setPrefString(context, "token", "");
        // Object entries are reset by storing null, while string entries are set to "" so their
        // getters return their empty defaults.
        PreferenceUtils.setPrefObject(context, "user_info", null);
        PreferenceUtils.setPrefObject(context, "key_preference", null);
        PreferenceUtils.setPrefObject(context, "key_master_person_info", null);

        PreferenceUtils.setPrefString(context, "nick_name", "");
        PreferenceUtils.setPrefString(context, "key_profile", "");
        PreferenceUtils.setPrefString(context, "key_bac_img", "");
        PreferenceUtils.setPrefBoolean(context, "key_is_admin", false);
        PreferenceUtils.setPrefString(context, "accountId", "");
        // Selections are cleared together with the token so a later login does not start on the
        // previous user's study, subject or file.
        clearFileCache(context);
        AppUtils.clearCookies(context);
    }

    public static void clearFileCache(Context context) {
        AppUtils.setDocName("", context);
        AppUtils.setDocId("", context);
        AppUtils.setFileId("", context);
        AppUtils.setSubjectId("", context);
        AppUtils.setStudyId("", context);
        AppUtils.setResearcherName("", context);
        AppUtils.setResearcherId("", context);
        AppUtils.setTenantId("", context);
        // -999 matches the default in AppUtils.getSubjectStatus, so the status reads as unset.
        AppUtils.setSubjectStatus(-999, context);
    }
}
