/*
 * Looks up URLs stored in the default preferences, keyed either by a host name or by a numeric
 * code turned into its decimal string.
 */
package com.lannonor.utils;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;

/**
 * Hosts and H5 pages come from the cached remote config; the config service itself is the one
 * setting, R.string.config_base_url.
 */
public class NetWorkConfigUtil {

    public static String getBaseUrlByHostName(String hostName) {
        String url = PreferenceUtils.getPrefString(LannoNorApp.getInstances(), hostName, "");
        // An absent or empty stored value gives the config_base_url resource instead.
        return url.isEmpty() ? LannoNorApp.getInstances().getString(R.string.config_base_url) : url;
    }

    public static String getH5UrlByCode(int code) {
        // Unlike the host lookup, a missing code returns an empty string.
        return PreferenceUtils.getPrefString(LannoNorApp.getInstances(), String.valueOf(code), "");
    }
}
