// Stand-in for Glide 4's RequestBuilder: a resource is set at once; a URL or file is decoded on a
// background thread (HttpURLConnection + BitmapFactory) and set on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    /** Last request per view, so a slow load never overwrites a newer one (recycled list cells). */
    private static final Map<ImageView, RequestBuilder> targets = new WeakHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Glide glide;
    private final Object model;
    private int placeholder;

    RequestBuilder(Glide glide, Object model) {
        this.glide = glide;
        this.model = model;
    }

    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options.placeholder != 0) placeholder = options.placeholder;
        return this;
    }

    public void into(final ImageView view) {
        targets.put(view, this);
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        final String src = (String) model;
        if (TextUtils.isEmpty(src)) return;
        Bitmap cached = glide.memoryCache.get(src);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = decode(src);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bmp == null) return;
                        glide.memoryCache.put(src, bmp);
                        if (targets.get(view) == RequestBuilder.this) view.setImageBitmap(bmp);
                    }
                });
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static Bitmap decode(String src) {
        if (!src.startsWith("http")) return BitmapFactory.decodeFile(src);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(src).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != 200) return null;
            try (InputStream in = conn.getInputStream()) {
                // Images are decoded at full size. Glide downsamples to the size of the target
                // view, so large images take far more memory here.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
