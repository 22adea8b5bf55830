/*
 * A view container with the main background colour that can take focus, but only after its
 * descendants decline it.
 */
package com.app.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.zenlenix.ViewContainer;
import com.torredor.gxjy.R;

public class MainPVC extends ViewContainer {
    public MainPVC(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.bg_main));

        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
