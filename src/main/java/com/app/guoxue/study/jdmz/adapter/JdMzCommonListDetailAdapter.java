/*
 * Shows each list row as one blue, underlined, tappable title built from the item's two name
 * fields, and opens a detail screen when the title is tapped. convert puts the SpannableString
 * from buildTitle into the row's TextView. On a tap, the item goes to the next screen serialized
 * in a Bundle under the key "data". Its type_name decides which of two activities receives it.
 */
package com.app.guoxue.study.jdmz.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.app.guoxue.study.jdmz.JdMzCommonDetailActivity;
import com.app.guoxue.study.jdmz.JdMzCommonDetailReadActivity;
import com.app.guoxue.study.jdmz.model.JdMzItem;
import com.common.util.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class JdMzCommonListDetailAdapter extends BaseQuickAdapter<JdMzItem,BaseViewHolder> {
    /**
     * Host activity, used as the context for starting the detail screens from inside the click
     * span.
     */
    private Activity activity;

    public JdMzCommonListDetailAdapter(Activity activity) {
        // Rows inflate from adapter_jdmz_common_list_detail, and the adapter starts with no data
        // until rows are supplied.
        super(R.layout.adapter_jdmz_common_list_detail, null);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JdMzItem item) {
        if (null != item) {
            TextView tv_title = helper.getView(R.id.tv_title);
            tv_title.setText(buildTitle(item));
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan in
            // the title.
            tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private SpannableString buildTitle(final JdMzItem item) {
        SpannableString spannableTitle = null;

        // The two names are joined by one space, so name1 "A" and name2 "B" give "A B".
        String title = item.name1 + " " + item.name2;

        if (!TextUtils.isEmpty(title) && title.length() > 0) {
            spannableTitle = new SpannableString(title);
            spannableTitle.setSpan(new UnderlineSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The click, underline and color spans all run from 0 to the full length, so the whole
            // title is the tap target.
            spannableTitle.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // A tap does nothing when name2 is empty, even though the title is still shown
                    // and styled.
                    if (!TextUtils.isEmpty(item.name2)) {
                        // Items whose type_name equals this literal open the reading screen, and
                        // all others open the general detail screen.
                        if ("古典名著".equals(item.type_name)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", item);
                            ActivityNavigator.startActivity(activity, JdMzCommonDetailReadActivity.class, bundle, true);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", item);
                            ActivityNavigator.startActivity(activity, JdMzCommonDetailActivity.class, bundle, true);
                        }


                    }
                }

            }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableTitle.setSpan(new ForegroundColorSpan(Color.BLUE), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableTitle;
    }
}
