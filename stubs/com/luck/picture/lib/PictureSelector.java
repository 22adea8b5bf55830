// Stand-in for PictureSelector: reads the chosen media from a picture-choice result Intent, its own
// extra or a system picker's data Uri (a content Uri is copied to a cache file, as media needs a path).
package com.luck.picture.lib;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null
                : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (result == null) result = new ArrayList<LocalMedia>();
        // A system picker's data Uri also counts here; PictureSelector reads only its own
        // Parcelable selection extra.
        if (result.isEmpty() && data != null && data.getData() != null) result.add(new LocalMedia(path(data.getData())));
        return result;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context context = ActivityThread.currentApplication();
        File file = new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
