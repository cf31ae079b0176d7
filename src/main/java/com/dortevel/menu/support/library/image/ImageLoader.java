/*
 * display builds a key from the path and size and tags the ImageView with it. A memory-cache hit
 * is shown at once; otherwise the placeholder is shown and a load is queued on a shared
 * three-thread pool. load turns the path into a file, downloading http(s) URLs into the disk cache
 * folder, and decodes it at the requested size. The bitmap is stored in the LruCache and posted to
 * the main thread, where it is set only if the view's tag still equals the key. If setCacheConfig
 * was never called, the first display creates the cache.
 */
package com.dortevel.menu.support.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dortevel.menu.support.library.image.cache.ImageCacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread. A path is a local file, or an http(s) URL that
 * is downloaded once into the cache folder. Bitmaps are scaled down near the requested size and
 * kept in a memory cache. Until an image is ready the view shows the placeholder; a view reused
 * for another path before its image arrives is not given the old image.
 */
public class ImageLoader {
    /**
     * Static, so all loaders share it and at most three loads run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int defaultWidth;
    private final int defaultHeight;
    private int placeholderResId;
    private ImageCacheConfig cacheConfig;
    private LruCache<String, Bitmap> memoryCache;

    public ImageLoader(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageLoader(Context context, int imageWidth, int imageHeight) {
        // Keeps the application context when there is one, so a loader does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.defaultWidth = imageWidth;
        this.defaultHeight = imageHeight;
    }

    public void setPlaceholder(int resId) {
        this.placeholderResId = resId;
    }

    public void setCacheConfig(ImageCacheConfig config) {
        this.cacheConfig = config;
        // sizeOf counts bytes, so the limit is in bytes; Math.max keeps it positive, which
        // LruCache requires.
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, config.getMemoryCacheSize())) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /** Loads at the size given to the constructor. */
    public void display(String path, ImageView imageView) {
        display(path, imageView, defaultWidth, defaultHeight);
    }

    public void display(final String path, final ImageView imageView, final int width, final int height) {
        if (memoryCache == null) {
            setCacheConfig(new ImageCacheConfig(context, "images"));
        }
        // The size is part of the key, so one image at two sizes is cached twice, for example
        // "a.jpg@200x200"; a null path gives a key starting with "null".
        final String key = path + "@" + width + "x" + height;
        // The tag is set first, so a later display on the same view overrides a load still in
        // flight.
        imageView.setTag(key);
        Bitmap cached = path == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A resource id of 0 means no placeholder; the view is cleared so a recycled view does not
        // keep its old image.
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        } else {
            imageView.setImageDrawable(null);
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(path, width, height);
                // A failed load caches nothing and leaves the placeholder, so the next display of
                // that path tries again.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was reused for another key while loading, its tag differs
                        // and the bitmap is only kept in the cache.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String path, int width, int height) {
        File file;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // The file name is the hex of the URL's hashCode, then "_" and its length; a hash of
            // 255 and a length of 30 give "ff_30". An existing file is used without downloading
            // again.
            file = new File(cacheConfig.getDiskCacheDir(), Integer.toHexString(path.hashCode()) + "_" + path.length());
            if (!file.exists() && !download(path, file)) {
                return null;
            }
        } else {
            file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
            if (!file.exists()) {
                return null;
            }
        }
        return com.dortevel.menu.lib.utils.common.BitmapUtils.decodeSampledFile(file.getAbsolutePath(), width, height);
    }

    private static boolean download(String url, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The download goes to a temporary file per thread, named with the thread id, and is
        // renamed only once complete. A half-written file therefore never has the target name, and
        // two threads fetching the same URL write different temporary files.
        File partial = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15-second connect and read timeouts limit how long a pool thread can wait on the
            // network.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 fails the download before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return partial.renameTo(target);
        } catch (IOException e) {
            // On an I/O error the temporary file is deleted and the load returns null.
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
