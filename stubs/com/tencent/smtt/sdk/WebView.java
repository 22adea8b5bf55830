// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: the plain android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the system WebView here; X5's WebView is a FrameLayout that wraps either the X5 or the
 * system view.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
