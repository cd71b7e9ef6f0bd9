// Stand-in for the publishing platform's activity callback adapter (not rebuilt): every hook is a
// no-op that a channel plug-in may override; the host calls them from the game activity.
package com.iwgame.pubsdk.plugin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class PUBActivityCallbackAdapter {
    public void onCreate(Activity parent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void requestPermissions(Activity parent, int requestCode, String permission) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }
}
