/*
 * Receives the result of an asynchronous request: either a failure message or a result object.
 */
package com.helper.network.http;

public interface AsyncCallback {
    void onFailed(String msg);

    void onSuccObj(Object obj);
}
