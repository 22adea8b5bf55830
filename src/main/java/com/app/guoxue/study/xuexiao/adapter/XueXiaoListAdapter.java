/*
 * Binds each row of a school list to a school record, showing its id and name, and makes the row
 * open that school's study list. convert casts the untyped item and passes it to bindItem. The
 * click listener puts the record in a Bundle under "XUEXIAO", and the study list activity reads it
 * back in onCreate.
 */
package com.app.guoxue.study.xuexiao.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.app.guoxue.study.xuexiao.list.XueXiaoXueXiListActivity;
import com.common.util.ActivityNavigator;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class XueXiaoListAdapter extends BaseQuickAdapter {

    private Activity activity = null;

    public XueXiaoListAdapter(Activity activity) {
        // Passing null as the initial data leaves the list empty until new data is set on the
        // adapter.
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
            helper.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.school_name));
        }

        // The listener is set on every bind, outside the null check. A recycled row gets its
        // previous listener replaced, so each row opens the record it currently shows.
        helper.getView(R.id.lin_xuexiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("XUEXIAO", item);
                ActivityNavigator.startActivity(activity, XueXiaoXueXiListActivity.class, bundle, true);
            }
        });
    }
}
