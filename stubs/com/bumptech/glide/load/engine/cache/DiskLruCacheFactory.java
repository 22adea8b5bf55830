// Stand-in for Glide 4's DiskLruCacheFactory: the disk cache a GlideModule asks for; this stand-in
// caches in memory only (see GlideBuilder.setDiskCache).
package com.bumptech.glide.load.engine.cache;

public class DiskLruCacheFactory {
    public DiskLruCacheFactory(String diskCacheFolder, String diskCacheName, long diskCacheSize) {
    }
}
