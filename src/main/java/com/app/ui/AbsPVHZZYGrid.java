/*
 * Grid of HZZYBean items whose request URL comes from two subclass hooks. For example, Act "x" and
 * type "1" give "study/info/ajax.php?Act=x&type=1".
 */
package com.app.ui;

import android.content.Context;

import com.app.beans.HZZYBean;

abstract class AbsPVHZZYGrid extends AbsPVGrid<HZZYBean> {
    protected AbsPVHZZYGrid(MainActivity act) {
        super(act);
    }

    protected abstract String getType();

    protected abstract String getAct();

    @Override
    protected String getURL() {
        return "study/info/ajax.php?Act=" + getAct() + "&type=" + getType();
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        // Sets the title without a null check, so the layout must contain tv_title.
        tv_title.setText(getTitle());
    }
}
