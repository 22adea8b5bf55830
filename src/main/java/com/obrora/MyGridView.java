/*
 * Draws one bitmap tiled over the whole grid area, then draws the grid's children on top. The
 * first row of tiles starts at the top of the first visible child, so the tiles move with the rows
 * as the grid scrolls.
 */
package com.obrora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.torredor.gxjy.R;

public class MyGridView extends GridView {

    private Bitmap tileBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_bookshelf_layer_center);

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        int startX = 0;
        int startY = 0;
        if (getChildCount() > 0) {
            // When scrolled, this top is usually negative, so the first tile row starts above the
            // view.
            startY = getChildAt(0).getTop();
        }
        int cellWidth = tileBitmap.getWidth();
        // Rows are spaced 2 pixels more than the bitmap height; for a 100 px tile the rows repeat
        // every 102 px.
        int cellHeight = tileBitmap.getHeight() + 2;
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        while (startY < maxHeight) {
            while (startX < maxWidth) {
                canvas.drawBitmap(tileBitmap, startX, startY, null);
                startX += cellWidth;
            }
            startX = 0;
            startY += cellHeight;
        }

        // Called after the tiling so the children are drawn over the tiles.
        super.dispatchDraw(canvas);
    }
}
