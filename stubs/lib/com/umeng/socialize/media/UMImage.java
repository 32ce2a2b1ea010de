// Stand-in for Umeng share's UMImage (com.umeng.socialize): a plain holder of a picture address and its
// compression settings.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public Bitmap.CompressFormat compressFormat;
    public CompressStyle compressStyle;
    public boolean isLoadImgByCompress;
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
