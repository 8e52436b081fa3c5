/*
 * Constant key strings that match entries of the config map, which SplashActivity stores one
 * preference per key.
 */
package com.lannonor.common;

/**
 * Names of the remote config entries the app reads from the cached config.
 */
public class Const {
    public static final String H5_LOGIN_URL = "H5LoginURL";
    public static final String AGORA_APP_ID = "agoraAppId";
}
