/*
 * Shows a search box over a list and fills the list with the results for the entered text.
 * Pressing OK reads the trimmed text into search_key and posts a GET task whose URL carries that
 * text URL-encoded. The task parses each element of the response's data array into a
 * GlobalSearchBean, and on success either toasts that nothing was found or hands the list to the
 * adapter. When the page is built with a non-empty initial key, createMainView fills the box and
 * runs the same search at once. Tapping a result pushes a detail page over the whole result list
 * at that position.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.GlobalSearchBean;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVSearch extends AbsPVList<GlobalSearchBean> {
    /**
     * Text placed in the search box when the view is built; null or empty means no automatic
     * search.
     */
    private final String init_key;
    /**
     * Set on each OK press and read later by the task's getURL, so it holds the most recent query.
     */
    String search_key;

    public PVSearch(MainActivity act, String key) {
        super(act, true);
        this.init_key = key;
    }

    @Override
    protected void onClick(int id, View view) {
        if (R.id.btn_ok == id) {
            search_key = search_view.getText().toString().trim();
            if (TextUtils.isEmpty(search_key)) {
                Utils.toast("请输入要搜索的内容");
                return;
            }
            act.showProgress();
            BackTask.post(new AppBackTask(act) {
                List<GlobalSearchBean> list = new LinkedList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    // A response without data leaves the list empty, which onOk reports as no
                    // results.
                    if (!jsonObject.has("data")) {
                        return;
                    }

                    list.clear();
                    JSONArray data_array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data_array.length(); i++) {
                        JSONObject obj = data_array.getJSONObject(i);
                        GlobalSearchBean bean = Constant.gson.fromJson(obj.toString(), GlobalSearchBean.class);
                        list.add(bean);
                    }
                }

                @Override
                public String getHttpMethod() {
                    return "get";
                }

                @Override
                public String getURL() {
                    StringBuilder b = new StringBuilder();
                    b.append("study/info/ajax.php?Act=GetStudyInfoWZLB3");
                    b.append("&name=");

                    b.append(URLEncoder.encode(search_key));
                    return b.toString();
                }

                @Override
                protected void onOk() {
                    if (list.isEmpty()) {
                        Utils.toast("没有找到结果");
                    } else {
                        adapter.setData(list);
                    }
                }
            });
            return;
        }
        super.onClick(id, view);
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        showSearch(true);
        // Removes click handling from the search icon and text, so taps on them do nothing here;
        // searches start only through btn_ok.
        iv_search.setOnClickListener(null);
        tv_search.setOnClickListener(null);
        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "搜 索", "返 回"});

        // Hides the first two side buttons, which this page does not use, and makes the OK button
        // visible.
        right_btns[0].setVisibility(View.INVISIBLE);
        right_btns[1].setVisibility(View.INVISIBLE);
        btn_ok.setVisibility(View.VISIBLE);

        search_view.setText(init_key);
        // Runs the search through the same onClick path as a button press, e.g. an initial key of
        // "abc" posts the request as soon as the view is built.
        if (!TextUtils.isEmpty(init_key)) {
            onClick(R.id.btn_ok, btn_ok);
        }
    }

    @Override
    protected String getURL() {
        // Returns null because results come from the task posted in onClick rather than from this
        // method.
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        getPVC().push(new PVMp3_Detail(act, adapter.getData(), position, null) {
            @Override
            protected void createMainView(Context context) {
                super.createMainView(context);
                // Relabels the detail page's third side button after its own setup so that it
                // names the search page.
                right_btns[2].setText("搜 索");
            }
        });
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_list;
    }
}
