/*
 * Binds the study rows of one school. Each row shows the record's school id and its own name, and
 * uses the same row layout as the school list. It sets no click handler, because the list activity
 * handles taps through the adapter's item click listener.
 */
package com.app.guoxue.study.xuexiao.adapter;

import android.app.Activity;

import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class XueXiaoXueXiListAdapter extends BaseQuickAdapter {

    private Activity activity = null;

    public XueXiaoXueXiListAdapter(Activity activity) {
        super(R.layout.activity_xuexiao_list_item, null);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item) {
        bindItem(helper, (XueXiaoItem) item);
    }

    protected void bindItem(BaseViewHolder helper, final XueXiaoItem item) {
        if (item != null) {
            helper.setText(R.id.adapter_tv_order, StringUtils.nullToEmpty(item.school_id));
            // Unlike the school list adapter, the title comes from name rather than school_name.
            helper.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.name));
        }
    }
}
