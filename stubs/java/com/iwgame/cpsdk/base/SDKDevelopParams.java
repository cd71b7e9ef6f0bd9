// Stand-in for the publishing platform's developer parameters (not rebuilt): the keys of
// assets/developer_config.properties, read once from the activity handed to PUBSDKPlatform (or,
// before that, from the application).
package com.iwgame.cpsdk.base;

import android.content.Context;

import com.iwgame.pubsdk.platform.PUBSDK;

import java.io.InputStream;
import java.util.Properties;

public class SDKDevelopParams {
    private static final SDKDevelopParams instance = new SDKDevelopParams();
    private Properties params;

    public static SDKDevelopParams getInstance() {
        return instance;
    }

    private synchronized Properties params() {
        if (params == null) {
            params = new Properties();
            try (InputStream in = context().getAssets().open("developer_config.properties")) {
                params.load(in);
            } catch (Exception e) {
                android.util.Log.e("SDKDevelopParams", "developer_config.properties: " + e);
            }
        }
        return params;
    }

    private static Context context() throws Exception {
        if (PUBSDK.getActivity() != null) {
            return PUBSDK.getActivity();
        }
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public String getStringTargetInfo(String key) {
        return params().getProperty(key, "");
    }

    public String getStringTargetInfo(String key, String defaultValue) {
        String value = params().getProperty(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** Lets the host (or a test) point one key elsewhere, e.g. a server on this machine. */
    public void setStringTargetInfo(String key, String value) {
        params().setProperty(key, value);
    }

    public String getIwX8RequestPhonePermit() {
        return getStringTargetInfo("iw_x8_request_phone_permit", "false");
    }

    public String getIwX8RequestExternalPermit() {
        return getStringTargetInfo("iw_x8_request_external_permit", "false");
    }
}
