/*
 * An empty AppGlideModule whose annotation makes Glide generate the app's Glide API.
 */
package com.velvinex.beidouchongdriver.ui;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
