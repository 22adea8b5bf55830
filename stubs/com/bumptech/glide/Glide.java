// Stand-in for Glide 4 (com.bumptech.glide.Glide): loads URL, file and resource images into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.util.ArrayList;
import java.util.List;

public class Glide {
    private static Glide glide;
    final LruResourceCache memoryCache;
    final Registry registry = new Registry();

    Glide(LruResourceCache memoryCache) {
        this.memoryCache = memoryCache;
    }

    /** Built once; applies the GlideModules named in the manifest's meta-data (value "GlideModule"). */
    public static synchronized Glide get(Context context) {
        if (glide == null) {
            Context app = context.getApplicationContext();
            GlideBuilder builder = new GlideBuilder();
            List<GlideModule> modules = new ArrayList<>();
            try {
                Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                for (String key : meta == null ? new ArrayList<String>() : meta.keySet()) {
                    if ("GlideModule".equals(meta.get(key))) modules.add((GlideModule) Class.forName(key).newInstance());
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (GlideModule m : modules) m.applyOptions(app, builder);
            glide = builder.build();
            for (GlideModule m : modules) m.registerComponents(app, glide, glide.registry);
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        // Each call gives a new RequestManager that is tied to no lifecycle. In Glide,
        // with(context) binds requests to the Activity or Fragment lifecycle and pauses them when
        // it stops.
        return new RequestManager(get(context));
    }
}
