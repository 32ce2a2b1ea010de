package com.velvinex.beidouchongdriver.ui;

import com.bumptech.glide.module.AppGlideModule;

/**
 * An empty module is enough for Glide to generate its app-level API.
 */
public final class MyAppGlideModule extends AppGlideModule {}
