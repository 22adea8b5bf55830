/*
 * Fills each row of the adapter_tssc list layout from a TsScItem. convert hands off to fillItem,
 * which writes a one-based row number and the item's name.
 */
package com.app.guoxue.study.tssc.adapter;

import android.app.Activity;

import com.app.guoxue.study.tssc.model.TsScItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class TsScListAdapter extends BaseQuickAdapter<TsScItem, BaseViewHolder> {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder holder, TsScItem entity) {
        fillItem(holder, entity);
    }

    public TsScListAdapter(Activity activity) {
        super(R.layout.adapter_tssc, null);
        this.activity = activity;
    }

    protected void fillItem(BaseViewHolder holder, TsScItem item) {
        if (item != null) {
            // The number comes from the holder's layout position, so position 0 shows "1". A null
            // item skips both setText calls.
            holder.setText(R.id.adapter_tv_order, String.valueOf(holder.getLayoutPosition() + 1));
            holder.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.name));
        }
    }
}
