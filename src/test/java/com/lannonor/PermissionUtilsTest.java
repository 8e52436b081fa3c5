/*
 * Checks PermissionUtils on a Robolectric AppCompatActivity, whose ShadowActivity records each
 * permission request instead of showing a system prompt. A test calls checkRequestPermission or
 * checkRequestPermissionsV2, then answer() plays the user's reply, and the listener's allow or
 * cancel calls land in result. dialog() looks for the explaining dialog fragment and
 * settingsOpened() for the app settings screen. The cases are an already granted permission, an
 * explained one, a quick and a slow denial, a permission asked without explanation, and the
 * permission sets chosen by the static targetSdkVersionIS13 flag.
 */
package com.lannonor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalvavan.Recorder;
import com.lannonor.utils.PermissionType;
import com.lannonor.utils.PermissionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Granted, explained with PermissionDialog, requested directly, quick permanent denial, and
 * the permission sets.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private AppCompatActivity activity;
    private ShadowActivity shadow;
    private RxPermissions rxPermissions;
    /**
     * Records the listener's calls, so each test reads allow or cancel from result.calls in order.
     */
    private final Recorder result = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadow = shadowOf(activity);
        // A new RxPermissions bound to this activity is handed to every PermissionUtils call in
        // the test.
        rxPermissions = new RxPermissions(activity);
    }

    @After
    public void tearDown() {
        // The flag is static, so it is put back to true after every test;
        // permissionSetsFollowTheApiLevel sets it to false, which would otherwise carry over into
        // the tests that run after it.
        PermissionUtils.targetSdkVersionIS13 = true;
    }

    /**
     * Replies to the last recorded request with every permission granted or every one denied,
     * passing its request code and names back through onRequestPermissionsResult; with no request
     * recorded, reading its fields throws NullPointerException.
     */
    private void answer(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (granted) {
            // On a grant the shadow must also hold the permissions, so later checks of the same
            // permission see them as granted.
            shadow.grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private boolean settingsOpened() {
        // Reads started intents one by one until none is left, and each read removes it, so a
        // later call sees only intents started since; a settings intent must also name this
        // package.
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                assertEquals("package:" + activity.getPackageName(), intent.getDataString());
                return true;
            }
        }
        return false;
    }

    private DialogFragment dialog() {
        // Pending fragment transactions run first, because a dialog shown or dismissed through a
        // commit is not in the fragment manager until they execute.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    @Test
    public void aGrantedPermissionAllowsAtOnce() {
        // Granting first makes the check answer allow at once, and no request is made.
        shadow.grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.checkRequestPermission(activity, Manifest.permission.CAMERA, rxPermissions,
                result.of(PermissionUtils.OnPermissionResultListener.class));
        assertEquals("allow", result.calls.get(0));
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void anExplainedPermissionShowsTheDialogWhileAsking() {
        PermissionUtils.checkRequestPermission(activity, Manifest.permission.CAMERA, rxPermissions,
                result.of(PermissionUtils.OnPermissionResultListener.class));
        // The explaining dialog is present while the request is open and is gone once it is
        // answered.
        assertNotNull(dialog());
        answer(true);
        assertEquals("[allow]", result.calls.toString());
        assertNull(dialog());
        assertFalse(settingsOpened());
    }

    @Test
    public void aQuickDenialOpensTheAppSettings() {
        PermissionUtils.checkRequestPermission(activity, Manifest.permission.RECORD_AUDIO, rxPermissions,
                result.of(PermissionUtils.OnPermissionResultListener.class));
        // Denying straight after the request counts as a quick denial: cancel is reported and the
        // app details settings are opened.
        answer(false);
        assertEquals("[cancel]", result.calls.toString());
        assertTrue(settingsOpened());
    }

    @Test
    public void aSlowDenialOnlyCancels() throws Exception {
        PermissionUtils.checkRequestPermissionsV2(activity, PermissionUtils.getRecordVideoPermission(),
                PermissionType.TYPE_RECORD_VIDEO, rxPermissions, result.of(PermissionUtils.OnPermissionResultListener.class));
        assertNotNull(dialog());
        // Waiting 600 ms before denying makes it a slow denial, which reports only cancel and
        // opens no settings.
        Thread.sleep(600);
        answer(false);
        assertEquals("[cancel]", result.calls.toString());
        assertFalse(settingsOpened());
    }

    @Test
    public void aPermissionWithoutExplanationIsRequestedDirectly() {
        PermissionUtils.checkRequestPermission(activity, Manifest.permission.READ_PHONE_STATE, rxPermissions,
                result.of(PermissionUtils.OnPermissionResultListener.class));
        // READ_PHONE_STATE gets no dialog and goes straight to the request.
        assertNull(dialog());
        answer(true);
        assertEquals("[allow]", result.calls.toString());

        // A null permission list with TYPE_CAMERA answers allow at once, with no request to
        // answer.
        PermissionUtils.checkRequestPermissionsV2(activity, null, PermissionType.TYPE_CAMERA, rxPermissions,
                result.of(PermissionUtils.OnPermissionResultListener.class));
        assertEquals("[allow, allow]", result.calls.toString());
    }

    @Test
    public void permissionSetsFollowTheApiLevel() {
        assertArrayEquals(new String[]{PermissionUtils.READ_MEDIA_IMAGES, PermissionUtils.READ_MEDIA_VIDEO},
                PermissionUtils.choosePhotoPermission());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                PermissionUtils.getRecordVideoPermission());
        // With the flag false the older storage permissions are used: three entries for taking and
        // choosing a photo, and READ_EXTERNAL_STORAGE first for choosing one.
        PermissionUtils.targetSdkVersionIS13 = false;
        assertEquals(3, PermissionUtils.takePhotoAndChoosePhotoPermission().length);
        assertTrue(PermissionUtils.choosePhotoPermission()[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE));
    }
}
