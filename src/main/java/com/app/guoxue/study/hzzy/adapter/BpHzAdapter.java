/*
 * Shows BpHzItem rows with a title, an id and two count-like text fields. Tapping a row opens the
 * next-level list screen and passes the tapped item along in a Bundle.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.study.hzzy.model.BpHzItem;
import com.app.guoxue.study.hzzy.main.HzZyBpHzMainJieActivity;
import com.common.util.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class BpHzAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (BpHzItem) item);
    }

    public BpHzAdapter(Activity activity) {
        super(R.layout.adapter_bphz, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder holder, final BpHzItem item) {
        if (item != null) {
            // The title joins the two character fields with a hyphen, so "A" and "B" give "A-B". A
            // null field prints as "null" through string concatenation.
            holder.setText(R.id.tv_title, item.char_ben + "-" + item.char_end);

            holder.setText(R.id.tv_id, item.id);
            holder.setText(R.id.tv_wrong, item.burenshi);
            holder.setText(R.id.tv_right, item.renshi);
        }

        // The listener is attached outside the null check, so a row for a null item still responds
        // to taps and sends null under "data".
        holder.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The receiving screen must read the item under the key "data". putSerializable
                // compiles here, so BpHzItem is Serializable.
                bundle.putSerializable("data", item);
                ActivityNavigator.startActivity(activity, HzZyBpHzMainJieActivity.class, bundle, true);
            }
        });
    }

}
