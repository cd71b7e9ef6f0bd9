/*
 * Logs the request and result codes of a crop result at debug level; the returned intent is never
 * read.
 */
package com.helper.picture.cropping;

import android.content.Intent;

import com.helper.log.LogHelper;

public class PictureCropHelper {
    /**
     * 图片裁剪结果回调；本工程没有发起裁剪的入口，这里只记录收到的结果。
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.LogDebug("PictureCropHelper.onActivityResult: " + requestCode + ", " + resultCode);
    }
}
