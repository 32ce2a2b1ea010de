// Stand-in for ImagePicker (com.lwkandroid.imagepicker): a builder that starts ImagePickerActivity, which picks
// one picture through Android's own picker. Options that need the real picker UI are kept and ignored.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {
    /** Result extra: ArrayList<ImageBean>. */
    public static final String INTENT_RESULT_DATA = "ImageBeans";
    static final String EXTRA_CACHE_PATH = "cachePath";

    private ImagePickType pickType = ImagePickType.SINGLE;
    private int maxNum = 1;
    private boolean needCamera;
    private int cropX, cropY, cropWidth, cropHeight;
    private GlideImagePickerDisplayer displayer;
    private String cachePath;

    public ImagePicker pickType(ImagePickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    public ImagePicker doCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public ImagePicker cachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    /**
     * Only the cache path reaches the picker screen, so a single uncropped picture comes back
     * whatever pick type, count, camera or crop was set, while the library applies these options.
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_CACHE_PATH, cachePath);
        activity.startActivityForResult(intent, requestCode);
    }
}
