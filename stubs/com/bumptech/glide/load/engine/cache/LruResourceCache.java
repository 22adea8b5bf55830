// Stand-in for Glide 4's LruResourceCache: memory cache of decoded images, sized in bytes.
package com.bumptech.glide.load.engine.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruResourceCache extends LruCache<String, Bitmap> {
    public LruResourceCache(int size) {
        super(size);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
