// Stand-in for androidx RecyclerView: binds a view for every adapter item (no recycling) in rows or a grid inside a scroll view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        fill();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * A null adapter throws here, unlike RecyclerView, which accepts null. Items are bound at
     * once, not at the next layout pass.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        adapter.onAttachedToRecyclerView(this);
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Items are not animated here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** Stand-in hook: a click on a registered child view of an item goes to the item touch listeners. */
    public void dispatchChildClick(View child, int position) {
        for (OnItemTouchListener l : touchListeners) {
            l.onChildClick(this, child, position);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(direction);
    }

    /** Rebuilds every item view: lines of spanCount cells across the scroll direction. */
    @SuppressWarnings("unchecked")
    void fill() {
        removeAllViews();
        if (adapter == null || layout == null) return;
        Context c = getContext();
        boolean vertical = layout.orientation == VERTICAL;
        FrameLayout scroller = vertical ? new ScrollView(c) : new HorizontalScrollView(c);
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(list);
        addView(scroller);
        LinearLayout line = null;
        int used = layout.spanCount;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int span = layout.getSpanSize(i);
            if (used + span > layout.spanCount) {
                line = new LinearLayout(c);
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                line.setWeightSum(layout.spanCount);
                list.addView(line);
                used = 0;
            }
            used += span;
            // The parent passed is the line LinearLayout, whereas RecyclerView passes itself.
            ViewHolder holder = adapter.onCreateViewHolder(line, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams cell = lp instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) lp)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (vertical) {
                cell.width = 0;
                cell.weight = span;
            }
            line.addView(holder.itemView, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /**
         * Rebuilds and rebinds every item synchronously, whereas RecyclerView only asks for a new
         * layout.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null && recyclerView.adapter == this) recyclerView.fill();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        /** Views are never reused here, so every holder stays its own. */
        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;

        int getSpanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemAnimator {
    }

    /**
     * Only onChildClick exists here, fed by dispatchChildClick. RecyclerView's listener instead
     * receives touch events through onInterceptTouchEvent and onTouchEvent.
     */
    public interface OnItemTouchListener {
        void onChildClick(RecyclerView recyclerView, View child, int position);
    }
}
