/*
 * Declares only a callback type for clicks on a row's root view.
 */
package com.gallenix.widget;

import android.view.View;

/**
 * A one-line menu row; callers only use its click callback.
 */
public class OneLineItemView {
    public interface OnRootClickListener {
        void onRootClick(View v);
    }
}
