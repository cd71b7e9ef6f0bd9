/*
 * Fetches the switch configuration from the publishing server and passes it to IWSDK. The request
 * carries the project, subgame and channel ids read from the SDK target info and is posted to the
 * "/sdk/client/tatics" path. On success, every backslash is stripped from the response text before
 * setSwitchConfig receives it. On failure, the message is only logged.
 */
package com.plugin.gnpub.lvlogin.user;

import com.helper.log.LogHelper;
import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.cpsdk.base.net.AsyncCallback;
import com.iwgame.cpsdk.base.net.HttpProxy;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.IWSDK;

/**
 * @ClassName SystemManager
 */
public class SystemManager {
    public static void readBaseConfig() {
        final JSONObject reqParams = new JSONObject();
        reqParams.put("projectId", SDKDevelopParams.getInstance().getStringTargetInfo("pub_projectid"));
        reqParams.put("subgameId", SDKDevelopParams.getInstance().getStringTargetInfo("pub_subgameid"));
        reqParams.put("channelId", SDKDevelopParams.getInstance().getStringTargetInfo("pub_channelid"));

        String path = "/sdk/client/tatics";
        HttpProxy.postJ(SDKDevelopParams.getInstance().getStringTargetInfo("pub_server_url") + path, reqParams, new AsyncCallback() {
            @Override
            public void onSuccObj(Object data) {
                String response = data.toString();
                // Removing backslashes turns escaped quotes into plain ones, e.g. {\"a\":1}
                // becomes {"a":1}. It also drops any backslash that belongs inside a value.
                response = response.replace("\\","");

                LogHelper.LogDebug("SDKPlugin: 配置接口请求结果-->  " + response);
                IWSDK.getInstance().setSwitchConfig(response);
            }

            @Override
            public void onFailed(String msg) {
                // Nothing is retried here, so setSwitchConfig is not called on this path.
                LogHelper.LogDebug("SDKPlugin: 配置接口请求结果失败-->  " + msg);
            }
        });
    }
}
