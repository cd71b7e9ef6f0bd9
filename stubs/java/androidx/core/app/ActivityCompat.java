// Stand-in for androidx.core's ActivityCompat (androidx.core AAR, not served here): the called members, handed on to the platform Activity.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // below API 23 the manifest's permissions are granted at install: nothing to ask
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }
}
