/*
 * Binds each row of the adapter_wymp layout to a WyMpItem: its id goes into the order text view
 * and its name into the title text view, with null fields shown as empty text.
 */
package com.app.guoxue.study.wymp.adapter;

import android.app.Activity;

import com.app.guoxue.study.wymp.model.WyMpItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class WyMpListAdapter extends BaseQuickAdapter {
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so rows arrive as Object, and each one must be a WyMpItem or this
        // cast throws.
        bindItem(helper, (WyMpItem) item);
    }

    public WyMpListAdapter(Activity activity) {
        super(R.layout.adapter_wymp, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder holder, WyMpItem item) {
        if (item != null) {
            holder.setText(R.id.adapter_tv_order, StringUtils.nullToEmpty(item.id));
            holder.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.name));
        }
    }
}
