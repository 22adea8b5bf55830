/*
 * Builds a page from the pv_4submenu layout with up to four clickable submenu text views, then on
 * first attach resizes each one into a square sized from the top container's height.
 * createMainView must run before onAttach, because the resize step reads submenus and
 * container_top, which it fills.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torredor.gxjy.R;

public abstract class AbsPV4Submenu extends BasePVMain {
    protected TextView[] submenus;
    protected View container_bottom, container_top;

    protected AbsPV4Submenu(MainActivity act) {
        super(act);
    }

    @Override
    public void onAttach(final boolean first) {
        super.onAttach(first);

        if (first && container_top != null) {
            main_view.post(new Runnable() {
                @Override
                public void run() {
                    int sz = container_top.getHeight();
                    for (View v : submenus) {
                        if (v == null) break; // the three-slot layout leaves the last slot empty
                        ViewGroup.LayoutParams lp = v.getLayoutParams();
                        // This runs inside post, after layout, so getHeight returns the measured
                        // height. For example, a 200 px container gives 180 px squares.
                        lp.width = lp.height = sz * 9 / 10;
                        v.setLayoutParams(lp);
                    }
                }
            });
        }

    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_4submenu;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        container_bottom = findViewById(R.id.container_bottom);
        container_top = findViewById(R.id.container_top);

        submenus = new TextView[4];
        int[] vs = {R.id.tv_menu1, R.id.tv_menu2, R.id.tv_menu3, R.id.tv_menu4};
        int c = 0;
        // Found views are packed from index 0 and missing ids are skipped, so any empty slots are
        // at the end. The resize loop relies on this to stop at the first null.
        for (int i = 0; i < 4; i++) {
            submenus[c] = (TextView) findViewById(vs[i]);
            if (submenus[c] != null) {
                submenus[c].setOnClickListener(this);
                c++;
            }
        }
    }
}
