package com.norriria.proxy;

/**
 * 上报给归因渠道的角色信息
 */
public interface ProxyRole {
}
