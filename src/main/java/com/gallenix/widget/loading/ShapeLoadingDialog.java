/*
 * Title-less dialog whose content is a padded horizontal row: a spinning ProgressBar followed by a
 * TextView for the message.
 */
package com.gallenix.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a text.
 */
public class ShapeLoadingDialog extends Dialog {
    private final TextView textView;

    public ShapeLoadingDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, because the window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
