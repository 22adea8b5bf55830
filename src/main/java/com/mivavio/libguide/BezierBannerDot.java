/*
 * Page indicator drawn as a centred row of circles, one per page of the attached ViewPager. The
 * current page's dot uses the selected colour and the others are grey. Attaching registers a
 * listener that redraws whenever a page is selected.
 */
package com.mivavio.libguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager; the current page's dot has the selected colour.
 */
public class BezierBannerDot extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selectedColor = Color.WHITE;

    public BezierBannerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void attachToViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is half the view height and centres sit 3r apart, leaving one radius of gap.
        // With height 20, width 200 and 3 pages: r is 10, step is 30, and the first centre is at
        // (200-60)/2 = 70, so the dots sit at 70, 100 and 130.
        float r = getHeight() / 2f;
        float step = 3 * r;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? selectedColor : Color.GRAY);
            canvas.drawCircle(x + i * step, r, r, paint);
        }
    }
}
