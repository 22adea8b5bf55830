/*
 * Lists ZyZdItem entries for selection and picks the displayed field from the sort mode fixed at
 * construction. Row taps are only registered as child clicks, so whoever owns the adapter has to
 * handle them, for example by using getSortType.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;

import com.app.guoxue.study.hzzy.model.ZyZdItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class ZyZdSelectAdapter extends BaseQuickAdapter {

    private Activity activity;
    private String sortType;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (ZyZdItem) item);
    }

    /**
     * Exposes the sort mode so the code handling a row tap can tell which field the row displayed.
     */
    public String getSortType() {
        return this.sortType;
    }

    public ZyZdSelectAdapter(Activity activity, String sortType) {
        super(R.layout.adapter_zyzd_select, null);
        this.activity = activity;
        this.sortType = sortType;
    }

    protected void bindItem(BaseViewHolder holder, ZyZdItem item) {
        if (item != null) {
            // "拼音序" shows py_info and "笔画序" shows ch_char. Any other sortType, including null,
            // sets no text, and the row keeps its earlier content.
            if ("拼音序".equals(sortType)) {
                holder.setText(R.id.tv_title, item.py_info);
            } else if ("笔画序".equals(sortType)) {
                holder.setText(R.id.tv_title, item.ch_char);
            }
        }

        // Registers lin_all as a clickable child view. The tap goes to the adapter's child-click
        // listener, and this adapter starts no navigation itself.
        holder.addOnClickListener(R.id.lin_all);
    }

}
