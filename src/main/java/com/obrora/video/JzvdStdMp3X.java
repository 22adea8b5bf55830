/*
 * JzvdStd player that hands each progress update, as percentage, position and duration, to an
 * optional ProgressListener without calling the base onProgress.
 */
package com.obrora.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's audio player; reports playback progress to a listener.
 */
public class JzvdStdMp3X extends JzvdStd {
    public interface ProgressListener {
        void onProgress(int progress, long position, long duration);
    }

    private ProgressListener progressListener;

    public JzvdStdMp3X(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // With no listener set, progress updates are dropped.
        if (progressListener != null) progressListener.onProgress(progress, position, duration);
    }
}
