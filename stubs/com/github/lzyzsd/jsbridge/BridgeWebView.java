// Stand-in for JsBridge's BridgeWebView over the plain android.webkit.WebView: page script calls
// WebViewJavascriptBridge.callHandler(name, data) with data a JSON string, and the BridgeHandler
// registered under that name runs on the UI thread.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(name);
                // The reply function is always null here; in JsBridge it carries the handler's
                // answer back to the page's callback.
                if (handler != null) handler.handler(data, null);
            }
        });
    }
}
