// Stand-in for Glide 4's GlideBuilder: the caches a GlideModule sets before Glide is built.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class GlideBuilder {
    private LruResourceCache memoryCache;

    public GlideBuilder setMemoryCache(LruResourceCache memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    /** Ignored: this stand-in caches decoded images in memory, not on disk. */
    public GlideBuilder setDiskCache(DiskLruCacheFactory diskCache) {
        return this;
    }

    Glide build() {
        // The default here is one eighth of the heap. Glide sizes its default memory cache with
        // MemorySizeCalculator.
        return new Glide(memoryCache != null ? memoryCache : new LruResourceCache((int) (Runtime.getRuntime().maxMemory() / 8)));
    }
}
