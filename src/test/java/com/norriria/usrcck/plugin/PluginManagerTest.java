/*
 * Checks how PluginManager picks a reporting channel from bst_params.json and how payReport scales
 * and filters amounts. managerWith() writes the given text into a temporary zip as
 * assets/bst_params.json and loads it through a new AssetManager. It then clears the singleton by
 * reflection and inits a fresh manager with an Application that returns those assets. setPercent()
 * puts bst_percent metadata, as an int or as text, on the app's package info in Robolectric's
 * package manager.
 */
package com.norriria.usrcck.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.elreren.main.UnityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private static List<String> channelLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BstChannel")) out.add(item.msg);
        return out;
    }

    /** A fresh PluginManager started by an application whose bst_params.json holds the given text. */
    private static PluginManager managerWith(String params) throws Exception {
        // The zip holds that single entry; the AssetManager created by reflection loads it through
        // the asset path it is given.
        File apk = File.createTempFile("bst", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/bst_params.json"));
            zip.write(params.getBytes("UTF-8"));
        }
        // The public constructor and addAssetPath are hidden APIs, so both are reached through
        // reflection.
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Field single = PluginManager.class.getDeclaredField("pluginManager");
        single.setAccessible(true);
        // Setting the static field to null makes the getInstance call below build a new manager
        // instead of returning the app's.
        single.set(null, null);
        PluginManager manager = PluginManager.getInstance();
        // The anonymous Application uses the real app as its base context for everything except
        // getAssets, which returns the test zip.
        manager.init(new Application() {
            { attachBaseContext(RuntimeEnvironment.getApplication()); }
            @Override public AssetManager getAssets() { return assets; }
        });
        return manager;
    }

    private static void setPercent(Object percent) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // An Integer is stored as an int and anything else is cast to String, so a value of any
        // other type throws ClassCastException.
        if (percent instanceof Integer) meta.putInt("bst_percent", (Integer) percent);
        else meta.putString("bst_percent", (String) percent);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void appStartPicksChannelOfTag() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnityApplication);
        // The real app start must have set up one channel, seen as its init log line.
        assertTrue(channelLogs().toString(), channelLogs().contains("Juliang.init [100001, fyalqtap, ]"));

        ShadowLog.clear();
        // One tag that matches no channel and one config with no tag at all; for both, login must
        // return false without calling back, and the reports must log nothing.
        String[] noChannel = {"{\"plugin\":{\"tag\":\"juliang\",\"appId\":\"1\"}}", "{\"plugin\":{\"appId\":\"1\"}}"};
        for (String params : noChannel) {
            PluginManager manager = managerWith(params);
            assertFalse(manager.login((isLogin, openId, momo) -> fail()));
            manager.roleInfoReport(null);
            manager.payReport(true, "o", "n", "p", "s", 100, "CNY", "m");
        }
        assertTrue(channelLogs().isEmpty());
        // Neither config may make PluginManager log at ERROR level.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginManager")) assertNotEquals(Log.ERROR, item.type);
    }

    @Test
    public void payReportScalesThenAppliesThreshold() throws Exception {
        setPercent(30);
        PluginManager manager = managerWith("{\"plugin\":{\"tag\":\"douyinxsb\",\"unreportedValues\":\"6\"}}");
        ShadowLog.clear();
        // With percent 30 and a threshold of 6: 100 becomes 30.0 and is sent, 19 becomes 5.7 and
        // is dropped, 20 becomes 6.0 and is sent, so an amount equal to the threshold passes.
        for (double amount : new double[]{100, 19, 20}) {
            manager.payReport(true, "o1", "gem", "p1", "s1", amount, "CNY", "wx");
        }
        assertEquals("[Xiaoshoubing.payReport [true, o1, gem, p1, s1, 30.0, CNY, wx], "
                + "Xiaoshoubing.payReport [true, o1, gem, p1, s1, 6.0, CNY, wx]]", channelLogs().toString());

        // text meta-data scales too; a percent of 0 leaves the amount; no threshold still drops 0 and less
        setPercent("50");
        manager = managerWith("{\"plugin\":{\"tag\":\"Kuaishou\"}}");
        ShadowLog.clear();
        // The text "50" halves 3 to 1.5.
        manager.payReport(false, "o2", "gem", "p1", "s1", 3, "CNY", "ali");
        // Changed after the manager was built, yet the next calls use it, so the percent is read
        // on each payReport.
        setPercent(0);
        // With percent 0 the amount stays 3.0, while 0 and -3 are dropped even though this config
        // sets no threshold.
        for (double amount : new double[]{3, 0, -3}) {
            manager.payReport(false, "o3", "gem", "p1", "s1", amount, "CNY", "ali");
        }
        assertEquals("[Kuaishou.payReport [false, o2, gem, p1, s1, 1.5, CNY, ali], "
                + "Kuaishou.payReport [false, o3, gem, p1, s1, 3.0, CNY, ali]]", channelLogs().toString());
    }
}
