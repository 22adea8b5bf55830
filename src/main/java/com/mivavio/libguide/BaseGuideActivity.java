/*
 * Abstract base for a paged guide screen: onCreate sets a fixed layout, creates a GuideAdapter
 * over the shared views list, lets the subclass fill that list in initPages, usually through
 * addPageView, then sets the adapter. Finally it attaches the BezierBannerDot indicator to the
 * pager and passes the dot to onBannerDotReady for customisation.
 */
package com.mivavio.libguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGuideActivity extends AppCompatActivity {

    private List<View> views = new ArrayList<>();

    private ViewPager viewPager;

    private GuideAdapter adapter;

    private BezierBannerDot bannerDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_guide);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        adapter = new GuideAdapter(views);
        // Runs between adapter creation and setAdapter, so subclass pages are in the list before
        // the pager receives the adapter.
        initPages();
        viewPager.setAdapter(adapter);
        initBanner(viewPager);
    }

    /**
     * 获取所有view
     */
    public List<View> getViews() {
        // Returns the live list, so changes by callers affect the pages the adapter was built
        // with.
        return views;
    }

    /**
     * 初始化ViewPager
     */
    protected abstract void initPages();

    /**
     * 初始化轮播
     */
    protected void initBanner(ViewPager pager) {
        bannerDot = findViewById(R.id.bezierBannerDot);
        bannerDot.attachToViewPager(pager);
        onBannerDotReady(bannerDot);
    }

    /**
     * 轮播初始化完成
     */
    protected abstract void onBannerDotReady(BezierBannerDot bezierBannerDot);

    /**
     * 添加Page
     */
    protected void addPageView(@LayoutRes int layout) {
        // Inflating with a null parent means the page root's XML layout params are not applied.
        View view = LayoutInflater.from(this).inflate(layout, null);
        views.add(view);
    }

}
