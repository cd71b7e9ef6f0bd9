/*
 * Holds the single channel plugin chosen at start-up and passes reporting, login and lifecycle
 * calls on to it. init reads the "plugin" object from the bst_params.json asset, keeps the tag,
 * promoteId, allianceId and the unreported threshold, and builds a Baidu, Juliang, Kuaishou or
 * Xiaoshoubing plugin when the tag matches a Tag constant. Every other method first checks plugin
 * for null, so before init, or after an init that failed or met an unknown tag, they do nothing
 * and login returns false. payReport is the only method that alters what it passes on, scaling and
 * filtering the amount first.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Kuaishou;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class PluginManager {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PluginManager pluginManager;
    /**
     * Set in init and read by payReport to look up the bst_percent meta value.
     */
    private Context context;
    /**
     * Holds only the latest callback given to login; the wrapper built in login reads this field
     * when a result arrives.
     */
    private OnLoginCallback callback;//登录结果的回调
    private BasePlugin plugin;
    private String tag;//渠道标识
    private String promoteId;
    private String allianceId;
    /**
     * Lowest amount, after percent scaling, that payReport passes on; it stays 0 when the value is
     * absent or not numeric.
     */
    private double unreportedValues;//不上报的金额

    private PluginManager() {

    }

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }
        }
        return pluginManager;
    }


    public void init(Application app) {
        try {
            this.context = app;
            String params = AssetsUtils.readAssetsString(app, "bst_params.json");
            // If the asset has no "plugin" object, optJSONObject returns null and the next call
            // throws; the outer catch logs it and plugin stays null.
            JSONObject param = new JSONObject(params).optJSONObject("plugin");
            SDKParams sdkParams = new SDKParams();
            tag = param.optString("tag");
            sdkParams.tag = tag;
            sdkParams.appId = param.optString("appId");
            sdkParams.appName = param.optString("appName");
            sdkParams.appKey = param.optString("appKey");
            promoteId = param.optString("promoteId");
            allianceId = param.optString("allianceId");
            String report = param.optString("unreportedValues");
            try {
                // An empty value leaves the threshold at 0, and a non-numeric one is printed and
                // also leaves it at 0 without stopping init.
                if (!TextUtils.isEmpty(report)) {
                    unreportedValues = Double.parseDouble(report);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BstLog.i("PluginManager", "params :" + params);
            // A missing tag reads as "" and matches no case, so no plugin is built; matching is
            // exact and case-sensitive, so "baidu" does not select Baidu.
            switch (tag) {
                case PluginManager.Tag.baidu:
                    plugin = new Baidu(sdkParams);
                    break;
                case PluginManager.Tag.juliang:
                    plugin = new Juliang(sdkParams);
                    break;
                case PluginManager.Tag.kuaishou:
                    plugin = new Kuaishou(sdkParams);
                    break;
                case PluginManager.Tag.xiaoshoubing:
                    plugin = new Xiaoshoubing(sdkParams);
                    break;
                default:
                    break;
            }
            if (plugin != null) {
                plugin.init(app);
            }
        } catch (Exception e) {
            BstLog.e("PluginManager", "init error", e);
        }
    }

    public void activate(Activity activity) {
        if (plugin != null) {
            plugin.activate(activity);
        }
    }


    public void registerReport(String method, String keys) {
        if (plugin != null) {
            plugin.registerReport(method, keys);
        }
    }

    public void loginReport(String keys) {
        if (plugin != null) {
            plugin.loginReport(keys);
        }
    }

    public void roleInfoReport(ProxyRole role) {
        if (plugin != null) {
            plugin.roleInfoReport(role);
        }
    }

    public void payReport(boolean isOrder, String orderNo, String productName, String productId,
                          String serverId, double payAmount, String currency, String method) {
        if (plugin != null) {
            try {
                // bst_percent must parse as a number; if it is missing or not numeric, parseDouble
                // throws, the catch logs it, and the payment is not reported at all.
                String percent = BstConfig.getStringMeta(context, "bst_percent");
                double pcent = Double.parseDouble(percent);
                BstLog.i("PluginManager", "payReport percent：" + pcent + " -- amount:" + payAmount+" -- unreportedValues:"+unreportedValues);
                // A positive percent scales the amount, e.g. 600 at 50 becomes 600 * 50 / 100 =
                // 300; zero or a negative percent leaves it unchanged.
                if (pcent > 0) {
                    payAmount = payAmount * pcent / 100;
                }
                // With unreportedValues at 6, a scaled amount of 5 is dropped here, while an
                // amount of 0 or less is dropped by the check below.
                if (payAmount < unreportedValues) {
                    return;
                }
                if (payAmount > 0) {
                    plugin.payReport(isOrder, orderNo, productName, productId, serverId, payAmount,
                            currency, method);
                }
            } catch (Exception e) {
                BstLog.e("PluginManager", "payReport percent error", e);
            }

        }
    }

    public void loginResult(String openId) {
        if (plugin != null) {
            plugin.loginResult(openId);
        }
    }

    public void logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    public boolean login(OnLoginCallback callback) {
        // The callback is stored even when there is no plugin, but then it is never called and
        // false is returned; because the wrapper reads the field when the result arrives, a later
        // login call sends any pending result to the newer callback.
        this.callback = callback;
        if (plugin != null) {
            plugin.login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean isLogin, String openId, String momo) {
                    if (PluginManager.this.callback != null) {
                        PluginManager.this.callback.onLoginResult(isLogin, openId, momo);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Before init these getters return null; after init a missing key gives "" from optString.
     */
    public String getTag() {
        return tag;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getAllianceId() {
        return allianceId;
    }

    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    public void onRestart() {
        if (plugin != null) {
            plugin.onRestart();
        }
    }

    public void onStart() {
        if (plugin != null) {
            plugin.onStart();
        }
    }

    public void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
    }

    public void onResume() {
        if (plugin != null) {
            plugin.onResume();
        }
    }

    public void onStop() {
        if (plugin != null) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }


    /**
     * Tag strings that init compares against; being compile-time constants, they can serve as
     * switch labels.
     */
    public class Tag {
        public final static String baidu = "Baidu";
        public final static String juliang = "Juliang";
        public final static String xiaoshoubing = "douyinxsb";
        public final static String kuaishou = "Kuaishou";
    }
}
