/*
 * Callback receiving an outcome as an integer code plus a message.
 */
package com.valvalin.define;

/**
 * 返回结果回调函数
 */
public interface OnResultListener {
    void onResult(int code, String message);
}
