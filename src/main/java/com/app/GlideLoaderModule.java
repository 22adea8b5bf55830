/*
 * Configures Glide's caches: a memory cache of one eighth of the heap limit, and a 512 MB disk
 * cache in an Images folder under the app cache directory.
 */
package com.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideLoaderModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cast applies before the division, so a maxMemory of 268435456 bytes (256 MB) gives
        // 33554432 bytes, or 32 MB.
        int memoryCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        //指定内存大小与缓存路径
        File file = TheApp.sInst.getCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        builder.setDiskCache(new DiskLruCacheFactory(file.getPath(), "Images", 512 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
