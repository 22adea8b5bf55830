/*
 * Binds GxJdItem objects into the shared single-button row layout by writing each item's name onto
 * the row button. The adapter is built with no initial data, so rows appear only after data is
 * handed to the BaseQuickAdapter base class.
 */
package com.app.guoxue.study.gxjd.adapter;

import android.app.Activity;

import com.app.guoxue.study.gxjd.model.GxJdItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

/**
 * Shows one GxJdItem per row. Rows pass through StringUtils.nullToEmpty before display.
 */
public class GxJdList2Adapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // The cast assumes every element in the adapter's data is a GxJdItem, and any other type
        // throws ClassCastException here.
        bindItem(baseViewHolder, (GxJdItem) item);
    }

    public GxJdList2Adapter(Activity activity) {
        super(R.layout.activity_gxjd_common_list_item, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder holder, GxJdItem item) {
        // A null item is skipped, so the row keeps whatever text its view already held.
        if (item != null) {
            holder.setText(R.id.btn_gxjd_item, StringUtils.nullToEmpty(item.name));
        }
    }
}
