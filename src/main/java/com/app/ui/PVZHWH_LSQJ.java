/*
 * Lists history periods as inflated rows inside main_container, each row with a picture, start and
 * end years and a title, and opens a web view for a tapped row. On the first attach a task parses
 * the response's data array into its own list; onOk replaces dataList with that list and calls
 * loadData, which rebuilds the container from scratch. Each row's lin_all view carries its
 * position as a tag, so onClick can push a web view over dataList at that index. The pushed page
 * keeps this page's third-button label.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.AppNetUtils;
import com.app.Constant;
import com.app.beans.WHZDBean;
import com.zenlenix.BackTask;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVZHWH_LSQJ extends BasePVMain {
    /**
     * Shared by onOk, loadData and onClick; it is replaced in onOk right before loadData rebuilds
     * the rows, so the row tags match indices in it.
     */
    final List<WHZDBean> dataList = new LinkedList<>();

    public PVZHWH_LSQJ(MainActivity act) {
        super(act);
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        updateRightBtn(2, new String[]{
                "主 页", "学 习\n系 统",
                "中 国\n历 史", "返 回"});
    }

    private void loadData() {
        // Each row wraps its content width and fills the container height.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup vg = findViewById(R.id.main_container);
        // Removing the old rows first keeps a rebuild from showing duplicate entries.
        vg.removeAllViews();
        LayoutInflater inflate = LayoutInflater.from(act);
        int idx = 0;
        for (WHZDBean bean : dataList) {
            // The row is inflated with a null parent, so the LayoutParams passed to addView decide
            // its size.
            View v = inflate.inflate(R.layout.item_lsqj, null);
            vg.addView(v, vlp);

            ImageView iv_picture = v.findViewById(R.id.iv_picture);
            TextView tv_time1 = v.findViewById(R.id.tv_time_start);
            TextView tv_time2 = v.findViewById(R.id.tv_time_end);
            TextView tv_title = v.findViewById(R.id.tv_title);
            tv_title.setText(bean.name);

            tv_time1.setText(bean.year1);
            tv_time2.setText(bean.year2);
            tv_title.setText(bean.name);

            if (!TextUtils.isEmpty(bean.pic_url)) {
                Glide.with(act).load(AppNetUtils.makeURL(bean.pic_url)).into(iv_picture);
            } else {
                // Clearing the image covers rows that have no picture URL.
                iv_picture.setImageBitmap(null);
            }

            View lin_all = v.findViewById(R.id.lin_all);
            // idx increases with every row, so the tags are 0, 1, 2 and so on, in dataList order.
            lin_all.setTag(idx++);
            lin_all.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);

        // Fetches only on the first attach.
        if (!first) {
            return;
        }

        BackTask.post(new AppBackTask(null) {
            // Filled by parseJson and copied into dataList only when onOk runs, so the rows shown
            // change only at that point.
            List<WHZDBean> list = new LinkedList<>();

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                JSONArray data_array = jsonObject.getJSONArray("data");

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject obj = data_array.getJSONObject(i);
                    WHZDBean bean = Constant.gson.fromJson(obj.toString(), WHZDBean.class);
                    list.add(bean);
                }
            }

            @Override
            protected void onOk() {
                dataList.clear();
                dataList.addAll(list);
                loadData();
            }

            @Override
            public String getURL() {
                return "study/info/ajax.php?Act=GetStudyInfoZGLSLB1";
            }
        });
    }


    @Override
    protected void onClick(int id, View view) {
        if (id == R.id.lin_all) {
            // Read before the push so the new page's third button shows this page's label; the
            // anonymous subclass applies it after the base setup.
            String front_title = right_btns[2].getText().toString();
            // The tag cast to Integer is the row index that loadData set.
            act.getPVC().push(new PVBaseWebView(act, dataList, (Integer) view.getTag(), null) {
                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    right_btns[2].setText(front_title);
                }
            });
        } else {
            super.onClick(id, view);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_zhwh_zgwh;
    }
}
