/*
 * Holds the disk folder chosen at construction and a fraction of the heap. The folder is under the
 * external cache directory when there is one, else under the internal one. getMemoryCacheSize
 * converts the fraction into bytes of Runtime.maxMemory each time it is called.
 */
package com.dortevel.menu.support.library.image.cache;

import android.content.Context;

import java.io.File;

/**
 * Where and how much an ImageLoader caches: a memory cache taking a share of the app's heap, and a
 * folder under the app's cache directory for downloaded images.
 */
public class ImageCacheConfig {
    /**
     * One eighth of the maximum heap.
     */
    private static final float DEFAULT_MEMORY_PERCENT = 0.125f;

    private final File diskCacheDir;
    private float memoryCachePercent = DEFAULT_MEMORY_PERCENT;

    /**
     * @param uniqueName the folder name under the cache directory
     */
    public ImageCacheConfig(Context context, String uniqueName) {
        // getExternalCacheDir returns null when external storage is not available, and then the
        // internal cache directory is used.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        this.diskCacheDir = new File(base, uniqueName);
    }

    /**
     * @param percent the share of the maximum heap the memory cache may use, 0.01 to 0.8
     */
    public void setMemoryCachePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemoryCachePercent - percent must be between 0.01 and 0.8 (inclusive)");
        }
        this.memoryCachePercent = percent;
    }

    public float getMemoryCachePercent() {
        return memoryCachePercent;
    }

    /** The cache size in bytes. */
    public int getMemoryCacheSize() {
        // With a 268435456-byte heap and the default 0.125, this gives 33554432 bytes.
        return Math.round(memoryCachePercent * Runtime.getRuntime().maxMemory());
    }

    public File getDiskCacheDir() {
        return diskCacheDir;
    }
}
