/*
 * Builds Glide request options: defaultOptions uses the app icon as placeholder, while loadImage
 * takes the placeholder from the caller and loads path into the view, tied to the activity's
 * lifecycle.
 */
package com.app.common;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torredor.gxjy.R;

/**
 * Glide options of version B's pictures.
 */
public class ImageOptions {
    public static RequestOptions defaultOptions() {
        return new RequestOptions().placeholder(R.drawable.app_icon);
    }

    public static void loadImage(Activity activity, int placeholder, String path, ImageView view) {
        Glide.with(activity).load(path).apply(new RequestOptions().placeholder(placeholder)).into(view);
    }
}
