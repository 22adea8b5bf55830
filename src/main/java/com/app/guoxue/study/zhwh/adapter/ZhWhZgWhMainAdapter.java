/*
 * Binds StudyInfo cards in the adapter_zgwh layout, showing typeName as the title. Tapping a card
 * opens ZhWhZgWhListActivity with the StudyInfo under "data", so that screen can list that
 * category.
 */
package com.app.guoxue.study.zhwh.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.common.ImageOptions;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.zhwh.list.ZhWhZgWhListActivity;
import com.bumptech.glide.request.RequestOptions;
import com.common.util.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class ZhWhZgWhMainAdapter extends BaseQuickAdapter {

    private Activity activity;

    private RequestOptions requestOptions = null;

    public ZhWhZgWhMainAdapter(Activity activity) {
        super(R.layout.adapter_zgwh, null);
        this.activity = activity;
        requestOptions = ImageOptions.defaultOptions();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to StudyInfo, so the adapter's data must hold only that type or
        // binding throws ClassCastException.
        convertItem(helper, (StudyInfo) item);
    }

    protected void convertItem(final BaseViewHolder helper, final StudyInfo item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_picture);
        if (item != null) {
            helper.setText(R.id.tv_title, item.typeName);
        }

        // Replaced on each bind so that a recycled holder always opens the item it currently
        // displays.
        helper.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                ActivityNavigator.startActivity(activity, ZhWhZgWhListActivity.class, bundle, false);
            }
        });
    }
}
