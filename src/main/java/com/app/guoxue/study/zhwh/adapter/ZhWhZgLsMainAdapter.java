/*
 * Binds ZhWhDetailItem cards in the adapter_zgls layout: name, start year, end year and a picture.
 * The picture is loaded with Glide from a base URL stored in UserSession followed by the item's
 * relative pic_url. Tapping a card opens ZhWhZgLsDetailActivity with the item under "data".
 */
package com.app.guoxue.study.zhwh.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.common.ImageOptions;
import com.app.common.UserSession;
import com.app.guoxue.study.zhwh.model.ZhWhDetailItem;
import com.app.guoxue.study.zhwh.detail.ZhWhZgLsDetailActivity;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class ZhWhZgLsMainAdapter extends BaseQuickAdapter {

    private Activity activity;

    public ZhWhZgLsMainAdapter(Activity activity) {
        super(R.layout.adapter_zgls, null);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (ZhWhDetailItem) item);
    }

    protected void convertItem(final BaseViewHolder helper, final ZhWhDetailItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_picture);
        if (item != null) {
            helper.setText(R.id.tv_title, item.name);
            helper.setText(R.id.tv_time_start, item.year1);
            helper.setText(R.id.tv_time_end, item.year2);
            // 从服务器端获取图片
            if (StringUtils.isNotEmpty(item.pic_url)) {
                // The base URL is read on every bind; if none is stored, the empty default leaves
                // pic_url to be loaded on its own.
                String baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
                Glide.with(activity).load(baseUrl + item.pic_url).apply(ImageOptions.defaultOptions()).into(imageView);
            } else {
                // Holders are recycled, so the image must be cleared here or a row without a
                // picture would keep the previous row's image.
                imageView.setImageBitmap(null);
            }
        }

        // Set on every bind so a recycled holder opens the item it now shows; it is set even for a
        // null item, which then passes null as the data.
        helper.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                ActivityNavigator.startActivity(activity, ZhWhZgLsDetailActivity.class, bundle, false);
            }
        });
    }
}
