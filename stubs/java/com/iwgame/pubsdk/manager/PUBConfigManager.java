// Stand-in for the publishing platform's config manager (not rebuilt): the project, subgame and
// channel ids are the developer_config.properties values; getExtInfo is a small JSON of the device.
package com.iwgame.pubsdk.manager;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.iwgame.cpsdk.base.SDKDevelopParams;

public class PUBConfigManager {
    private static final PUBConfigManager instance = new PUBConfigManager();

    public static PUBConfigManager getInstance() {
        return instance;
    }

    public String getProjectId() {
        return SDKDevelopParams.getInstance().getStringTargetInfo("pub_projectid");
    }

    public String getSubgameId() {
        return SDKDevelopParams.getInstance().getStringTargetInfo("pub_subgameid");
    }

    public String getChannelId() {
        return SDKDevelopParams.getInstance().getStringTargetInfo("pub_channelid");
    }

    public String getExtInfo() {
        JSONObject info = new JSONObject();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        return info.toJSONString();
    }
}
