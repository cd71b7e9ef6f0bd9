/*
 * Public mutable fields with no defaults; any value never assigned stays null.
 */
package com.norriria.usrcck.plugin;

/**
 * 渠道参数，来自bst_params.json的plugin对象
 */
public class SDKParams {
    public String tag;
    public String appId;
    public String appName;
    public String appKey;
}
