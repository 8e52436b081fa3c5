/*
 * Lists the kinds of request that a permission group can serve.
 */
package com.lannonor.utils;

/**
 * What a group of permissions is asked for; picks the explanation PermissionUtils shows.
 */
public enum PermissionType {
    TYPE_CAMERA, TYPE_PHOTO, TYPE_AUDIO, TYPE_FILE, TYPE_RECORD_VIDEO
}
