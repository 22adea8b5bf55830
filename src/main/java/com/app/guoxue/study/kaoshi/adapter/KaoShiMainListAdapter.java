/*
 * Binds each ExamInfo into a list row that shows its id and name. Tapping the row opens
 * KaoShiShiJuanListActivity with the item put into a Bundle as a Serializable under "KAOSHI".
 */
package com.app.guoxue.study.kaoshi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.study.kaoshi.list.KaoShiShiJuanListActivity;
import com.app.guoxue.study.kaoshi.model.ExamInfo;
import com.common.util.ActivityNavigator;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class KaoShiMainListAdapter extends BaseQuickAdapter<ExamInfo, BaseViewHolder> {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, ExamInfo item) {
        bindItem(helper, item);
    }

    public KaoShiMainListAdapter(Activity activity) {
        // The list starts with null data, and rows appear only when the search screen calls
        // setNewData.
        super(R.layout.activity_kaoshi_list_item, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder helper, final ExamInfo item) {
        // A null item leaves the row texts unchanged.
        if (item != null) {
            helper.setText(R.id.adapter_tv_order, StringUtils.nullToEmpty(item.id));
            helper.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.name));
        }

        // The listener is attached even for a null item, in which case null is put under the key.
        helper.getView(R.id.lin_kaoshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("KAOSHI", item);
                ActivityNavigator.startActivity(activity, KaoShiShiJuanListActivity.class,data,true);
            }
        });
    }

}
