/*
 * JzvdStd subclass that adds nothing beyond the constructor used for layout inflation.
 */
package com.obrora.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player.
 */
public class MyJzvdStd extends JzvdStd {
    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
