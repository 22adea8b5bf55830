/*
 * Web page that shows one entry of a list at a time, stepping back and forward with the first two
 * right buttons. Each step blanks the WebView and loads the entry's URL 100 ms later, resolving
 * relative URLs through AppNetUtils.makeURL. When the page finishes, it destroys the WebView and
 * reports the last index to the callback.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.AppNetUtils;
import com.app.beans.IURLBean;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.util.List;

public class PVBaseWebView extends BasePVMain {

    protected final ResultCallback callback;
    final List<? extends IURLBean> list;

    /**
     * Index into list. The bounds checks in onClick keep it from moving below 0 or past
     * list.size() - 1.
     */
    protected int cur_idx = 0;

    protected WebView web_view;

    public PVBaseWebView(MainActivity act, List<? extends IURLBean> list, int cur_idx, ResultCallback callback) {
        super(act);
        this.list = list;
        this.cur_idx = cur_idx;
        this.callback = callback;
    }

    protected String getURL(IURLBean bean) {
        return bean.getURL();
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        web_view = findViewById(R.id.web_view);

        WebSettings ws = web_view.getSettings();
        ws.setJavaScriptEnabled(true);

        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        updateRightBtn(2, new String[]{"上一篇", "下一篇", "学 案\n信 息", "返 回"});

        web_view.setWebViewClient(new WebViewClient());
    }

    private void loadData(int stay) {
        web_view.loadData("<html></html>", "text/html", "utf8");

        // Subclasses can override getURL. A null result leaves the blank document showing.
        String url = getURL(list.get(cur_idx));

        if (url == null) {
            return;
        }

        // URLs starting with http are used as they are. Others go through makeURL, which receives
        // a token flag only when a subclass overrides needToken to return true.
        final String furl = url.startsWith("http") ? url : AppNetUtils.makeURL(url,
                needToken());

        // The real URL is loaded 100 ms after the blank document was set.
        web_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                web_view.loadUrl(furl);
            }
        }, 100);
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);
        // Loads only on the first attach.
        if (first) {
            loadData(0);
        }
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.btn_right1 == id) {
            if (cur_idx == 0) {
                Utils.toast("已经是第一个");
            } else {
                cur_idx--;
                loadData(0);
            }
        } else if (R.id.btn_right2 == id) {
            if (cur_idx == list.size() - 1) {
                Utils.toast("已经是最后一个");
            } else {
                cur_idx++;
                loadData(0);
            }
        } else {
            super.onClick(id, v);
        }
    }

    protected boolean needToken() {
        return false;
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_base_web;
    }

    @Override
    public void onDetach(boolean finish) {
        super.onDetach(finish);

        // Only a finishing detach destroys the WebView and reports the index. A detach without
        // finish keeps the WebView for when the page returns.
        if (finish) {
            web_view.destroy();
            if (callback != null) {
                callback.ret_obj = cur_idx;
                callback.onOk();
            }
        }
    }
}
