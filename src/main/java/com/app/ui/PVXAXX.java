/*
 * Fetches study entries and shows the names of three of them on three labels that open a web view
 * for the chosen entry. getXueAnInfo posts the request only while list is null. parseJson builds
 * list from the response's data array, and onOk fills the labels and registers click handling only
 * when exactly three entries arrived. onClick returns early while list is null. A label tap maps
 * to index 0, 1 or 2 and pushes a web view page over the whole list at that index.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.XueAnBean;
import com.zenlenix.BackTask;
import com.torredor.gxjy.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVXAXX extends BasePVMain {
    /**
     * Stays null until parseJson runs, and it also serves as the guard that keeps getXueAnInfo
     * from fetching again.
     */
    List<XueAnBean> list;
    private TextView tv_tip1;
    private TextView tv_tip2;
    private TextView tv_tip3;

    public PVXAXX(MainActivity act) {
        super(act);
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "学 案\n信 息", "我 的"});
        tv_tip1 = findViewById(R.id.tv_tip1);
        tv_tip2 = findViewById(R.id.tv_tip2);
        tv_tip3 = findViewById(R.id.tv_tip3);

        getXueAnInfo();
    }

    @Override
    protected void onClick(int id, View view) {
        if (tv_tip1 == view || tv_tip2 == view || tv_tip3 == view) {
            if (list == null) {
                return;
            }
            int idx = 0;

            if (tv_tip2 == view) {
                idx = 1;
            } else if (tv_tip3 == view) {
                idx = 2;
            }

            int fidx = idx;
            act.getPVC().push(new PVBaseWebView(act, list, idx, null) {
                @Override
                protected String getPageName() {
                    // The page name gets the index appended, e.g. the second label gives 学案信息1.
                    return "学案信息" + fidx;
                }
            });
            return;
        }
        super.onClick(id, view);
    }

    private void getXueAnInfo() {
        if (list != null) {
            return;
        }

        BackTask.post(new AppBackTask(null) {
            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                list = new LinkedList<>();
                JSONArray data_array = jsonObject.getJSONArray("data");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject obj = data_array.getJSONObject(i);
                    XueAnBean bean = Constant.gson.fromJson(obj.toString(), XueAnBean.class);
                    list.add(bean);
                }
            }

            @Override
            protected void onOk() {
                // Any count other than three, e.g. two entries, leaves the labels and their click
                // handling unset, because there are exactly three labels to fill.
                if (list == null || list.size() != 3) {
                    return;
                }

                TextView[] tvs = new TextView[3];
                // n only walks 0 to 2 while filling tvs.
                int n = 0;
                tvs[n++] = tv_tip1;
                tvs[n++] = tv_tip2;
                tvs[n++] = tv_tip3;

                for (int i = 0; i < 3; i++) {
                    XueAnBean bean = list.get(i);
                    tvs[i].setText(bean.name);
                    // Each label's tag holds the whole list, not just its own entry.
                    tvs[i].setTag(list);
                }

                tv_tip1.setOnClickListener(PVXAXX.this);
                tv_tip2.setOnClickListener(PVXAXX.this);
                tv_tip3.setOnClickListener(PVXAXX.this);
            }

            @Override
            public String getURL() {
                return "study/info/ajax.php?Act=GetStudyInfoXA1";
            }
        });
    }

    @Override
    protected String getPageName() {
        return "学案信息";
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_xaxx;
    }
}
