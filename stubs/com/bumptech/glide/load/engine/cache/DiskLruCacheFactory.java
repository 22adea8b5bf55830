// Stand-in for Glide 4's DiskLruCacheFactory: names the disk cache folder and size (see GlideBuilder.setDiskCache).
package com.bumptech.glide.load.engine.cache;

import java.io.File;

public class DiskLruCacheFactory {
    public final File dir;
    public final long size;

    public DiskLruCacheFactory(String diskCacheFolder, String diskCacheName, long diskCacheSize) {
        dir = new File(diskCacheFolder, diskCacheName);
        size = diskCacheSize;
    }
}
