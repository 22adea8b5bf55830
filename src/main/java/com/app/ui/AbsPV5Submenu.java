/*
 * Inflates the pv_5submenu layout and gathers up to five submenu text views, routing their clicks
 * to this page's click handler.
 */
package com.app.ui;

import android.content.Context;
import android.widget.TextView;

import com.torredor.gxjy.R;

public abstract class AbsPV5Submenu extends BasePVMain {
    protected TextView[] submenus;

    protected AbsPV5Submenu(MainActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_5submenu;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        submenus = new TextView[5];
        int[] vs = {R.id.tv_menu1, R.id.tv_menu2, R.id.tv_menu3, R.id.tv_menu4, R.id.tv_menu5};
        // Found views are packed from index 0, so ids absent from the layout leave null slots only
        // at the end of submenus.
        int c = 0;
        for (int i = 0; i < 5; i++) {
            submenus[c] = (TextView) findViewById(vs[i]);
            if (submenus[c] != null) {
                submenus[c].setOnClickListener(this);
                c++;
            }
        }
    }
}
