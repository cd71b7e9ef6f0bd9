/*
 * Checks and requests two runtime permission sets: camera with storage, and microphone. After the
 * system answers, it shows an explanation dialog when a permission was denied for good. A request
 * method returns true only when every permission in its set is already granted. Otherwise it
 * starts the system request and returns false, and the answer arrives later in the activity's
 * permission result. That result must be passed to onRequestPermissionResult with the same request
 * code so the right dialog is chosen.
 */
package com.helper.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.helper.config.res.ResHelper;

public class PermissionHelper {
    /**
     * Request codes that onRequestPermissionResult matches to choose the dialog text; any other
     * code shows nothing.
     */
    public final static int CN_Microphone_ReqCode = 195401;
    public final static int CN_ClipImg_ReqCode = 195402;

    /**
     * The parameter must be an Activity whenever a permission is missing, because the request
     * casts it.
     */
    public static boolean requestClipImg(Context activity) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        int result = checkPermissions(activity, permissions);
        // checkPermissions returns only GRANTED or DENIED, so every case that is not granted goes
        // on to the request.
        if (result == PackageManager.PERMISSION_GRANTED) {
            // 已经有权限了
            return true;
        } else if (result == PackageManager.PERMISSION_DENIED) {
            // 申请权限
            ActivityCompat.requestPermissions((Activity) activity, permissions, CN_ClipImg_ReqCode);
        }
        return false;
    }

    public static boolean requestMicrophone(Context activity) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        int result = checkPermissions(activity, permissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // 已经有权限了
            return true;
        } else if (result == PackageManager.PERMISSION_DENIED) {
            // 申请权限
            ActivityCompat.requestPermissions((Activity) activity, permissions, CN_Microphone_ReqCode);
        }
        return false;
    }
    public static void onRequestPermissionResult(Activity activity, int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        String perName = "";
        boolean hasPermissionDismiss = false;
        // Stops at the first denied permission; only that permission is checked for a rationale.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//拒绝授权
                hasPermissionDismiss = true;
                perName = permissions[i];
                break;
            }
        }
        // After a denial, a false rationale result means the system will not show the prompt
        // again. For that case the dialog explains the refusal instead of asking again.
        boolean showRationale = hasPermissionDismiss && ActivityCompat.shouldShowRequestPermissionRationale(activity, perName);
        //如果拒绝授权
        if (hasPermissionDismiss && !showRationale) {
            if (requestCode == CN_Microphone_ReqCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Dialog texts are string resources looked up by name through ResHelper; the close
                // button only dismisses the dialog.
                builder.setTitle(ResHelper.getResString(activity, "permission_title"));
                builder.setMessage(ResHelper.getResString(activity, "permission_record_audio_refuse_tips"));
                builder.setPositiveButton(ResHelper.getResString(activity, "close"), null);
                builder.show();
            } else if (requestCode == CN_ClipImg_ReqCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(ResHelper.getResString(activity, "permission_title"));
                builder.setMessage(ResHelper.getResString(activity, "permission_refuse_tips"));
                builder.setPositiveButton(ResHelper.getResString(activity, "close"), null);
                builder.show();
            }
        }
    }

    // 检查权限
    public static int checkPermissions(Context activity, String[] permissions) {
        // One denied permission makes the whole set DENIED. An empty array gives GRANTED.
        boolean isAllPermit = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, permissions[i])
                    == PackageManager.PERMISSION_DENIED) {
                isAllPermit = false;
                break;
            }
        }
        return isAllPermit ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
