/*
 * Binds each ZhWhWhZdItem row of the activity_zhwh_whzd_item layout, showing only its name1 as the
 * title, with null turned into empty text.
 */
package com.app.guoxue.study.zhwh.adapter;

import android.app.Activity;

import com.app.guoxue.study.zhwh.model.ZhWhWhZdItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class ZhWhWhZdListAdapter extends BaseQuickAdapter {

    private Activity activity;

    public ZhWhWhZdListAdapter(Activity activity) {
        super(R.layout.activity_zhwh_whzd_item, null);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to ZhWhWhZdItem, so the adapter's data must hold only that type or
        // binding throws ClassCastException.
        convertItem(helper, (ZhWhWhZdItem) item);
    }

    protected void convertItem(final BaseViewHolder helper, final ZhWhWhZdItem item) {
        if (item != null) {
            helper.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.name1));
        }
    }
}
