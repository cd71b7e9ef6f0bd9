/*
 * Single-method callback through which an asynchronous operation hands back its result.
 */
package com.valvalin.define;

/**
 * 异步消息返回回调函数
 */
public interface AsyncRetCallback {
    void onReturnObj(final Object data);
}
