/*
 * Uses the same row layout and binding as the top-level BpHz list. Each tap opens the detail
 * screen instead, and it sends both the tapped item and the chapter string that was given when the
 * adapter was constructed.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.study.hzzy.model.BpHzItem;
import com.app.guoxue.study.hzzy.detail.HzZyBpHzDetailActivity;
import com.common.util.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class BpHzJieAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (BpHzItem) item);

    }

    /**
     * The zhang argument is stored as the chapter, and the same value goes into every row's click
     * bundle.
     */
    public BpHzJieAdapter(Activity activity, String zhang) {
        super(R.layout.adapter_bphz, null);
        this.activity = activity;
        this.chapter = zhang;
    }

    /**
     * Assigned once in the constructor and never changed here, so all rows share one chapter
     * value.
     */
    private String chapter;

    protected void bindItem(BaseViewHolder holder, final BpHzItem item) {
        if (item != null) {
            // Same title format as the top-level list: char_ben and char_end joined by "-".
            holder.setText(R.id.tv_title, item.char_ben + "-" + item.char_end);

            holder.setText(R.id.tv_id, item.id);
            holder.setText(R.id.tv_wrong, item.burenshi);
            holder.setText(R.id.tv_right, item.renshi);
        }

        holder.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                // The detail screen receives the chapter under the key "zhang", next to the item
                // under "data".
                bundle.putString("zhang", chapter);
                ActivityNavigator.startActivity(activity, HzZyBpHzDetailActivity.class, bundle, true);
            }
        });
    }

}
