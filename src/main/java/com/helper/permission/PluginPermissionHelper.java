/*
 * Requests runtime permissions through two paths that share the static requested set. The
 * one-argument requestALLPermission asks for storage and phone-state permissions in a single
 * batch. Each group is included only when its SDKDevelopParams flag is exactly the string "true"
 * and the device runs below Android 10 (Q). The three-argument form handles one permission: the
 * first time, it requests it and records it. On later calls it requests again if the system still
 * shows a rationale; otherwise it shows a dialog that leads to the app's settings page.
 */
package com.helper.permission;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.helper.log.LogHelper;
import com.iwgame.cpsdk.base.SDKDevelopParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PluginPermissionHelper {
    /**
     * Request codes 18 and 19 in decimal; the batch request below uses REQUEST_ALL_PERMISSIONS.
     */
    public static final int REQUEST_ALL_PERMISSIONS = 0x12;
    public static final int REQUEST_GAME_PERMISSIONS = 0x13;
    /**
     * 已经请求过的权限
     */
    public static Set<String> requested = new HashSet<>();


    /**
     * Created lazily without locking; all the methods are static, so the instance holds no state.
     */
    public static PluginPermissionHelper instance;

    public static PluginPermissionHelper getInstance() {
        if (instance == null) {
            instance = new PluginPermissionHelper();
        }
        return instance;
    }


    public static void requestALLPermission(Activity activity) {
        LogHelper.LogDebug("SDKPlugin: " + PluginPermissionHelper.class.getName() + " -- " + Build.VERSION.SDK_INT);
        LogHelper.LogDebug("SDKPlugin: " + PluginPermissionHelper.class.getName() + " -- " + SDKDevelopParams.getInstance().getIwX8RequestExternalPermit().equals("true"));
        List list = new ArrayList();
        // The comparison is case-sensitive, so "TRUE" or "1" leaves the storage permissions out.
        if (SDKDevelopParams.getInstance().getIwX8RequestExternalPermit().equals("true") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (SDKDevelopParams.getInstance().getIwX8RequestPhonePermit().equals("true") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        LogHelper.LogDebug("SDKPlugin: " + PluginPermissionHelper.class.getName() + " -- " + list.size());

        // When both flags are off, or the device runs Q or later, no request is made and no
        // permission result follows.
        if (list.size() > 0) {
            // Copies the raw list into the String array that requestPermissions takes.
            String[] permission = new String[list.size()];
            for(int i = 0; i < list.size(); i++) {
                permission[i] = (String) list.get(i);
                LogHelper.LogDebug("SDKPlugin: "+permission[i]);
            }

            ActivityCompat.requestPermissions(activity, permission, REQUEST_ALL_PERMISSIONS);

     }
    }
    
    /**
     * Does nothing when the permission is already granted.
     */
    public static void requestALLPermission(final Activity activity,int code,String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // The set lives only in memory, so after a process restart a permission counts as
            // never asked and is requested again.
            if (requested.contains(permission)) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    //用户拒绝后，不再询问
                    new AlertDialog.Builder(activity).setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system page for this app, addressed by a package:
                                    // URI built from the package name.
                                    Intent intent = new Intent();
                                    intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; no request is made.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    // The system still allows the prompt, so the same request code is used again.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                // Kept for each permission, so a permission never asked before is asked first.
                requested.add(permission);
            }
        }
    }
}
