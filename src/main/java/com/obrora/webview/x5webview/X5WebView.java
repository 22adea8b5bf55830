/*
 * Subclass of the SDK's WebView that turns JavaScript on at construction and adds helpers to blank
 * the page and destroy the view.
 */
package com.obrora.webview.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view for study pages (JavaScript on).
 */
public class X5WebView extends WebView {
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Empties the view, so the last page does not show while the next one loads.
     */
    public void resetContent() {
        loadUrl("about:blank");
        clearHistory();
    }

    public void release() {
        // A destroyed view must not be used again.
        destroy();
    }
}
