// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x): one layout per item bound by convert(), an empty view, footers, item clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int SLIDEIN_LEFT = 0x00000004;
    private static final int EMPTY_VIEW = 0x00000555;
    private static final int FOOTER_VIEW = 0x00000819;

    private final int layoutResId;
    private List<T> mData;
    protected Context mContext;
    private View emptyView;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Shown as the only item while there is no data. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** Footers follow the items, stacked in one footer item. */
    public void addFooterView(View footer, int index) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer, Math.min(index, footerLayout.getChildCount()));
        notifyDataSetChanged();
    }

    /** Items are shown without load animation here. */
    public void openLoadAnimation(int animationType) {
    }

    /** No load-more view is shown here, so there is nothing to end. */
    public void loadMoreEnd(boolean gone) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean showsEmptyView() {
        return mData.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) return 1;
        return mData.size() + (footerLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) return EMPTY_VIEW;
        return position < mData.size() ? 0 : FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == EMPTY_VIEW ? emptyView : viewType == FOOTER_VIEW ? footerLayout
                : LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        // Always a plain BaseViewHolder cast to K; BRVAH 2.x builds an instance of the K subclass
        // by reflection instead, so a K subclass is never created here.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == 0 && onItemClickListener != null) {
            view.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == 0) convert(holder, mData.get(position));
    }

    /** In a grid the empty view and the footers take a whole line. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
