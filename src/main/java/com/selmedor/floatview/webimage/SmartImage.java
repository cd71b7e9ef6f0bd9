/*
 * Abstraction for any source that returns a Bitmap for a given Context.
 */
package com.selmedor.floatview.webimage;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
