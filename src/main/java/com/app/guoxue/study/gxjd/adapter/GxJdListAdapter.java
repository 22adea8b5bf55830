/*
 * Binds plain strings into the same single-button row layout that the GxJdItem adapter uses,
 * placing each string unchanged on the row button.
 */
package com.app.guoxue.study.gxjd.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class GxJdListAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Every element in the data must be a String, or this cast throws.
        bindText(baseViewHolder, (String) item);
    }

    public GxJdListAdapter(Activity activity) {
        super(R.layout.activity_gxjd_common_list_item, null);
        this.activity = activity;
    }

    protected void bindText(BaseViewHolder holder, String item) {
        // A null string is skipped and its row keeps its earlier text, because nothing here
        // substitutes an empty value.
        if (item != null) {
            holder.setText(R.id.btn_gxjd_item, item);
        }
    }

}
