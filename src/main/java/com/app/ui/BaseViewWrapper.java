/*
 * Base for the app's views. It keeps the MainActivity that created it and exposes that activity's
 * view container. When the privacy checkbox is clicked, it shows a dialog whose body is a WebView
 * loading a page from the server host. The optional callback runs when that dialog is dismissed.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.torredor.gxjy.R;

import com.zenlenix.AbsBaseViewWrapper;
import com.zenlenix.ViewContainer;

public abstract class BaseViewWrapper extends AbsBaseViewWrapper {
    protected final MainActivity act;

    public BaseViewWrapper(MainActivity act) {
        super(act);
        this.act = act;
    }

    protected ViewContainer getPVC() {
        return act.getPVC();
    }

    protected void showPrivacy(final Runnable ret) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(R.string.app_name);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Null is allowed here, because onClick passes null when the privacy checkbox is
                // tapped.
                if (ret != null) {
                    ret.run();
                }
            }
        });
        WebView wv = new WebView(act);
        builder.setView(wv);
        wv.loadUrl(com.app.AppNetUtils.svr_host + "/upload/resource/ysxy.htm");
        builder.show();
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.cb_privacy == id) {
            showPrivacy(null);
        }
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
