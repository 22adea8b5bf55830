/*
 * GridView that paints a tiled bitmap from a drawable resource behind its items before drawing
 * them. The tiles are anchored to the first visible child, so they scroll with the content.
 */
package com.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.torredor.gxjy.R;

public class MyGridView extends GridView {
    private Bitmap background;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_bookshelf_layer_center);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int top;
        if (getChildCount() > 0) {
            // When the grid is scrolled this top is negative, so the first row of tiles starts
            // above the view.
            top = getChildAt(0).getTop(); // 从第一个元素的top值开始绘制
        } else {
            top = 0;
        }

        int bgWidth = background.getWidth();
        // Rows are spaced two pixels more than the bitmap height. With a 30-pixel bitmap in a
        // 100-pixel view starting at 0, rows are drawn at 0, 32, 64 and 96.
        int bgHeight = background.getHeight() + 2;
        int width = getWidth();
        int height = getHeight();
        while (top < height) { // 上下铺满
            for (int left = 0; left < width; left += bgWidth) { // 左右铺满
                canvas.drawBitmap(background, left, top, null);
            }
            top += bgHeight;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Returns the raw bitmap height, without the two-pixel gap used when tiling.
     */
    public int getBGHeight() {
        return background == null ? 0 : background.getHeight();
    }
}
