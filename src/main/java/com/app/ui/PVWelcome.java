/*
 * Shows a sequence of six welcome images, advancing one image per tap, and replaces itself with
 * the main page after the last image. step always holds the index of the next image to load.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

public class PVWelcome extends BaseViewWrapper {
    final MainActivity act;
    ImageView iv_content;

    /**
     * createMainView loads res[0] and leaves step at 1; taps one to five load indices 1 to 5, and
     * the sixth tap, with step at 6, replaces the page.
     */
    int step = 0;
    int[] res = {
            R.drawable.welcome1,
            R.drawable.welcome2,
            R.drawable.welcome3,
            R.drawable.welcome4,
            R.drawable.welcome5,
            R.drawable.welcome6,
    };

    public PVWelcome(MainActivity act) {
        super(act);
        this.act = act;
    }


    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        iv_content = findViewById(R.id.iv_content);
        iv_content.setOnClickListener(this);
        Glide.with(act).load(res[step++]).into(iv_content);
    }

    @Override
    protected void onClick(int id, View view) {
        if (view == iv_content) {
            if (step >= res.length) {
                act.getPVC().replace(new PVMain(act));
            } else {
                Glide.with(act).load(res[step++]).into(iv_content);
            }
        } else {
            super.onClick(id, view);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_welcome;
    }

}
