/*
 * Shows one image per JbZyItem, loaded with Glide from a stored base URL with the item's picture
 * path appended. The rows have no click handling.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.common.ImageOptions;
import com.app.common.UserSession;
import com.app.guoxue.study.hzzy.model.JbZyItem;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class JbZyListAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (JbZyItem) item);

    }

    public JbZyListAdapter(Activity activity) {
        super(R.layout.adapter_jbzy_detail1_item, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder holder, JbZyItem item) {
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        // Loading is skipped when the item or its pic is null or empty, and the ImageView then
        // keeps whatever image it already showed.
        if (item != null && !TextUtils.isEmpty(item.pic)) {
            // Reads the base URL from the "APP_AIR_LOCAL_JW" session store and defaults to an
            // empty string. With the default, the pic value is used as the whole address.
            String baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
            // The full address is plain concatenation with no separator added, so a base "B" and a
            // pic "p.png" give "Bp.png". mContext is the context field supplied by
            // BaseQuickAdapter.
            Glide.with(mContext).load(baseUrl + item.pic).apply(ImageOptions.defaultOptions()).into(ivPicture);
        }

    }

}
