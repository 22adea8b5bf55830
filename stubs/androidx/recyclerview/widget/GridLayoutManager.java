// Stand-in for androidx GridLayoutManager: spanCount items per line; a SpanSizeLookup may widen items.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int getSpanSize(int position) {
        // Sizes above spanCount are clamped here, whereas GridLayoutManager throws for an item
        // that needs more spans than it has.
        return spanSizeLookup == null ? 1 : Math.min(spanSizeLookup.getSpanSize(position), spanCount);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
