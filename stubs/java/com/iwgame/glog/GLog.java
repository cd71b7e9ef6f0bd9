// Stand-in for the publishing platform's game-data log service (not rebuilt): logs each event with
// tag "GLog" instead of sending it.
package com.iwgame.glog;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class GLog {
    private static final GLog instance = new GLog();

    public static GLog getInstance() {
        return instance;
    }

    public void pubGameDataEvent(String eventName, JSONObject eventMap) {
        Log.i("GLog", "pubGameDataEvent " + eventName + ": " + (eventMap == null ? "{}" : eventMap.toJSONString()));
    }
}
