/*
 * Runs a two-page guide on top of BaseGuideActivity. initPages adds both layouts and wires the
 * second page's go button to open LoginActivity, and onBannerDotReady colours each indicator dot
 * by whether it is selected.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.util.ActivityNavigator;
import com.mivavio.libguide.BaseGuideActivity;
import com.mivavio.libguide.BezierBannerDot;
import com.torredor.gxjy.R;

public class GuideActivity extends BaseGuideActivity {
    private Activity activity = GuideActivity.this;
    private TextView goButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPages() {
        // 引导页要显示的页面布局
        addPageView(R.layout.activity_guide_1);
        addPageView(R.layout.activity_guide_2);

        // Index 1 depends on the two addPageView calls above running in this order; adding or
        // reordering pages changes which view holds tv_go.
        View guide2 = getViews().get(1);
        goButton = guide2.findViewById(R.id.tv_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(activity, LoginActivity.class, true);
            }
        });
    }

    @Override
    protected void onBannerDotReady(BezierBannerDot dot) {
        // Both selected and unselected dots go through setSelectedColor, with the colour chosen
        // from the dot's current state.
        int colorRes = dot.isSelected() ? R.color.select_color : R.color.unselect_color;
        dot.setSelectedColor(ContextCompat.getColor(activity, colorRes));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
