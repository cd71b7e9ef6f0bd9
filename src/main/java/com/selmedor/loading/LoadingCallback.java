/*
 * Events raised by the loading dialog: close button, failure timeout, and retry button.
 */
package com.selmedor.loading;

public interface LoadingCallback {
    void onClose();

    void onLoadFailed();

    void tryAgain();//重试
}
