// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (2.x): clicks on item children registered by addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * BRVAH detects child taps from touch events; this stub receives them via onChildClick.
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View child, int position) {
        onItemChildClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
