/*
 * A link span that keeps the paint's link color but removes the underline; it is built with a null
 * URL.
 */
package com.obrora;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 文本无下划线，点击响应事件
 */
public class NoLineClickableSpan extends URLSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    protected NoLineClickableSpan() {
        super((String) null);
    }
}
