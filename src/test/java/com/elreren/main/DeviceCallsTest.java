/*
 * Exercises the device-facing methods of UnityPlayerActivity in one Robolectric run. It covers
 * emulator detection from the build fingerprint, the Android ID from secure settings, a clipboard
 * copy and a market view intent. It also covers the microphone permission request with its denial
 * dialog, the SDK's own permission request, and a restart to the splash. Consent is stored before
 * the activity is built, and the intents started during startup are drained first. That way each
 * later getNextStartedActivity or getLastRequestedPermission call sees only what the step before
 * it caused, so the steps must stay in this order.
 */
package com.elreren.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.example.wanyu.SplashActivity;
import com.helper.permission.PermissionHelper;
import com.helper.persistent.shared.SharedPref;
import com.plugin.gnpub.IWSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    /** The device calls the game makes on UnityPlayerActivity once consent is stored. */
    @Test
    public void deviceCalls() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPref.put("sp_privacy", true);
        // Written before the activity is built, so the later GetAndroidID call can only return
        // this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(game);
        // Each getNextStartedActivity call pops one queued intent, so this empty loop discards
        // everything started during startup.
        while (shadow.getNextStartedActivity() != null) { }

        // Robolectric's default fingerprint must not count as an emulator, while the generic
        // sdk_gphone fingerprint set next must.
        assertFalse(game.IsEmulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(game.IsEmulator());

        assertEquals("a1b2c3d4", UnityPlayerActivity.GetAndroidID());

        // CopyToClipboard is static and takes the activity as its context; the primary clip's
        // first item must hold exactly the copied text.
        UnityPlayerActivity.CopyToClipboard(game, "code-42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        UnityPlayerActivity.OpenMarket(game, "market://details?id=com.belnetec.fyalqtap");
        // The view intent is started through the game activity, so it is the next one in that
        // activity's queue.
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.belnetec.fyalqtap", market.getDataString());

        // Only a RECORD_AUDIO key asks for a permission.
        game.RequestPerimssion("CAMERA");
        // A key other than RECORD_AUDIO records no request, so the last requested permission is
        // still null here.
        assertNull(shadow.getLastRequestedPermission());
        game.RequestPerimssion("android.permission.RECORD_AUDIO");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The request code is what later routes the result back to the microphone case, as the
        // result call below shows.
        assertEquals(PermissionHelper.CN_Microphone_ReqCode, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // Denied: the dialog built from the permission strings.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result shows an AlertDialog whose title, message and positive button texts all
        // come from named string resources.
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(denied.isShowing());
        assertEquals(string(game, "permission_title"), shadowOf(denied).getTitle().toString());
        assertEquals(string(game, "permission_record_audio_refuse_tips"),
                ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
        assertEquals(string(game, "close"), denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The SDK's own requests: a permission never asked before is asked, not sent to the settings.
        IWSDK.getInstance().requestPermission(game, 19, Manifest.permission.CAMERA);
        IWSDK.getInstance().requestPermission(game, 19, Manifest.permission.READ_CONTACTS);
        // Only the latest request is kept, so this shows READ_CONTACTS reached requestPermissions;
        // the CAMERA call before it is not checked.
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, shadow.getLastRequestedPermission().requestedPermissions);

        // RestartApp takes no activity, yet its intent lands in this activity's started queue and
        // the activity finishes.
        UnityPlayerActivity.RestartApp();
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Checked by mask because other flags may be set alongside CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
    }

    /**
     * Looks a string up by resource name; an unknown name yields id 0 and getString throws
     * Resources.NotFoundException.
     */
    private static String string(Context c, String name) {
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }
}
