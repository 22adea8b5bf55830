/*
 * Lists ZyZdItem results by character. Tapping a row opens the detail screen with the tapped item
 * and a URL string that the owning screen supplies through setUrl.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.study.hzzy.model.ZyZdItem;
import com.app.guoxue.study.hzzy.detail.HzZyZyZdDetailActivity;
import com.common.util.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class ZyZdResultAdapter extends BaseQuickAdapter {

    private Activity activity;
    /**
     * Stays null until setUrl is called. It is read at tap time, so the most recent value set is
     * the one sent.
     */
    private String url;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (ZyZdItem) item);
    }

    public ZyZdResultAdapter(Activity activity) {
        super(R.layout.adapter_zyzd_result, null);
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected void bindItem(BaseViewHolder holder, final ZyZdItem item) {
        if (item != null) {
            holder.setText(R.id.tv_title, item.ch_char);
        }

        // The listener is attached even for a null item, in which case null is sent under "data".
        holder.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                // The URL is a String, which is Serializable, so putSerializable stores it under
                // "url" for the detail screen to read.
                bundle.putSerializable("url", url);
                ActivityNavigator.startActivity(activity, HzZyZyZdDetailActivity.class, bundle, true);
            }
        });
    }

}
