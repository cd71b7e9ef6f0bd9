/*
 * Splash screen that, once the splash ends, starts the activity whose class name is read from the
 * bst_channel.json asset and then closes itself.
 */
package com.example.wanyu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.norriria.usrcck.util.AssetsUtils;
import com.xdyxuc.GameSplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends GameSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SDK 接口日志", "onCreate");
    }
    @Override
    public void onSplashStop() {
        // A missing bst_main_activity key reads as "" and Class.forName throws; that error and a
        // JSON error are only printed, so finish is skipped and the splash stays open.
        try {
            String params = AssetsUtils.readAssetsString(this,"bst_channel.json");
            JSONObject param = new JSONObject(params);
            String mainActivity = param.optString("bst_main_activity");
            Log.e("SDK 接口日志", "activity :" + mainActivity);
            startActivity(new Intent(SplashActivity.this, Class.forName(mainActivity)));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }


}
