/*
 * Runs a character lookup page with three modes: btn_pyx, btn_bhx and btn_bsx each pick a mode
 * through updateContent, which empties both grids and fills the spinners with that mode's options.
 * Picking an sp_main option loads the first grid (adapter1) from the server. Tapping a first-grid
 * item loads the second grid (adapter2), and changing sp_2 reloads the second grid for the same
 * item with a new count. Tapping a second-grid item opens a web view over that result list.
 * cur_btn, list1_sel and the spinner selections are shared state, and each reply is checked
 * against them before it is shown.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.BaseArrayAdapter;
import com.app.Constant;
import com.app.beans.ZyZdBean;
import com.zenlenix.AbstractAdapter;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;
import com.google.gson.reflect.TypeToken;
import com.torredor.gxjy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVZYZD extends BasePVMain implements AdapterView.OnItemClickListener {
    TextView tv_desp, tv_avatar;
    GridView grid_view1, grid_view2;
    Spinner sp_main, sp_2;

    protected PVZYZD(MainActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_zyzd;
    }

    @Override
    protected String getPageName() {
        return "字源字典";
    }

    BaseArrayAdapter<String> sp_adapter, sp_adapter2;
    /**
     * Id of the active mode button, or 0 before a mode is chosen; the spinner handlers and the
     * replies read it to decide which request to send or keep.
     */
    private int cur_btn = 0;
    /**
     * Position of the highlighted first-grid item; -1 means none, and adapter1 then draws no
     * highlight.
     */
    int list1_sel = -1;

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "字 源\n字 典", "返 回"});
        findViewById(R.id.btn_pyx).setOnClickListener(this);
        findViewById(R.id.btn_bhx).setOnClickListener(this);
        findViewById(R.id.btn_bsx).setOnClickListener(this);

        grid_view1 = (GridView) findViewById(R.id.grid_view1);
        grid_view2 = (GridView) findViewById(R.id.grid_view2);

        grid_view1.setOnItemClickListener(this);
        grid_view2.setOnItemClickListener(this);
        // The adapters are fields built with the page, so they exist before any mode fills them.
        grid_view1.setAdapter(adapter1);
        grid_view2.setAdapter(adapter2);

        sp_main = (Spinner) findViewById(R.id.sp_main);
        sp_2 = (Spinner) findViewById(R.id.sp_2);
        tv_desp = (TextView) findViewById(R.id.tv_desp);
        tv_avatar = (TextView) findViewById(R.id.tv_avatar);
        sp_adapter = new BaseArrayAdapter<>(act, R.layout.item_list_txt);
        sp_main.setAdapter(sp_adapter);
        sp_adapter2 = new BaseArrayAdapter<>(act, R.layout.item_list_txt);
        sp_2.setAdapter(sp_adapter2);

        // The first mode is set up before the spinner listeners below are attached.
        updateContent(R.id.btn_pyx);

        sp_main.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In btn_bsx mode the first grid holds the fixed Constant.bsx_idx list and sp_main
                // is hidden with no data, so its selection must not reload the grid.
                if (cur_btn == R.id.btn_bsx) return;
                // A new sp_main option drops the old highlight and clears the second grid; an
                // empty option, such as the leading blank entry, only clears the first grid.
                list1_sel = -1;
                adapter1.notifyDataSetChanged();
                adapter2.setData(null);
                String sel_item = sp_adapter.getItem(position);
                if (TextUtils.isEmpty(sel_item)) {
                    adapter1.setData(null);
                } else {
                    queryList1Data(sel_item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter2.setData(null);

                // sp_2 only changes the count sent for the highlighted first-grid item; any
                // exception from the lookup or the query is logged, and the second grid stays
                // empty.
                try {
                    ZyZdBean sel_item = adapter1.getItem(list1_sel);
                    queryList2Data(sel_item);
                } catch (Exception e) {
                    MyLog.LOGW(e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Recycled TextViews are reused when given; the cell at list1_sel gets the red frame and every
     * other cell has its background cleared, so a reused cell keeps no old highlight.
     */
    private AbstractAdapter<ZyZdBean> adapter1 = new AbstractAdapter<ZyZdBean>() {
        @Override
        public View getView(int position, View item_view, ViewGroup parent) {
            TextView textView = (TextView) item_view;
            if (null == textView) {
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_txt, null);
                textView.setGravity(Gravity.CENTER);
            }
            int bk_res = list1_sel == position ? R.drawable.bg_red_rect : 0;
            textView.setBackgroundResource(bk_res);
            ZyZdBean bean = getItem(position);
            // Beans with an empty ch_char show py_info instead.
            textView.setText(TextUtils.isEmpty(bean.ch_char) ? bean.py_info : bean.ch_char);
            return textView;
        }
    };
    /**
     * Second-grid cells are built like the first grid's but carry no highlight, since tapping one
     * opens a page instead of selecting it.
     */
    private AbstractAdapter<ZyZdBean> adapter2 = new AbstractAdapter<ZyZdBean>() {

        @Override
        public View getView(int i, View item_view, ViewGroup parent) {
            TextView textView = (TextView) item_view;
            if (null == textView) {
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_txt, null);
                textView.setGravity(Gravity.CENTER);
            }
            ZyZdBean bean = getItem(i);
            textView.setText(TextUtils.isEmpty(bean.ch_char) ? bean.py_info : bean.ch_char);
            return textView;
        }
    };

    /**
     * Every mode switch starts from empty grids and no highlight, then shows that mode's widgets
     * and options; setSelection(0) puts each spinner on its first option.
     */
    private void updateContent(int id) {
        cur_btn = id;
        adapter1.setData(null);
        adapter2.setData(null);
        list1_sel = -1;
        if (cur_btn == 0) {
            sp_adapter.setData(null);
        } else if (cur_btn == R.id.btn_pyx) {
            sp_2.setVisibility(View.INVISIBLE);
            tv_desp.setText(null);
            tv_avatar.setVisibility(View.INVISIBLE);

            grid_view1.setNumColumns(2);
            sp_main.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.VISIBLE);
            // A leading blank plus A to Z gives 27 options; choosing the blank clears the first
            // grid.
            List<String> adata = new LinkedList<>();
            adata.add("");
            for (int a = 'A'; a <= 'Z'; ++a) {
                adata.add(String.format("%c", a));
            }

            sp_adapter.setData(adata);
            sp_main.setSelection(0);

        } else if (cur_btn == R.id.btn_bhx) {
            sp_2.setVisibility(View.VISIBLE);
            tv_desp.setText("剩余笔画");
            grid_view1.setNumColumns(1);
            sp_main.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.VISIBLE);

            List<String> adata = new LinkedList<>();
            adata.add("");
            // sp_main offers a blank and then 1 to 17; sp_2 offers 全部 and then 1 to 26, and 全部
            // becomes count -1 in queryList2Data.
            for (int a = 1; a <= 17; ++a) {
                adata.add(String.format("%d", a));
            }

            sp_adapter.setData(adata);
            sp_main.setSelection(0);
            adata = new LinkedList<>();
            adata.add("全部");
            for (int a = 1; a <= 26; ++a) {
                adata.add(String.format("%d", a));
            }

            sp_adapter2.setData(adata);
            sp_2.setSelection(0);
        } else if (cur_btn == R.id.btn_bsx) {
            sp_2.setVisibility(View.VISIBLE);
            tv_desp.setText("文本笔画");
            sp_adapter.setData(null);
            grid_view1.setNumColumns(1);
            // This mode sends no first-grid query: it shows Constant.bsx_idx directly, and sp_2,
            // with 1 to 36 and no blank entry, sets the count for the second query.
            adapter1.setData(Arrays.asList(Constant.bsx_idx));
            sp_main.setVisibility(View.INVISIBLE);
            tv_avatar.setVisibility(View.INVISIBLE);

            List<String> adata = new LinkedList<>();
            for (int a = 1; a <= 36; ++a) {
                adata.add(String.format("%d", a));
            }

            sp_adapter2.setData(adata);
            sp_2.setSelection(0);
        }
    }

    @Override
    protected void onClick(int id, View view) {
        if (R.id.btn_pyx == id || R.id.btn_bhx == id || R.id.btn_bsx == id) {
            updateContent(id);
        } else {
            super.onClick(id, view);
        }
    }

    private void queryList1Data(String sel_item) {
        // The mode and filter at request time are kept so that onOk drops a reply if the user
        // switched either while it was loading.
        final int btn = cur_btn;
        String str = null;
        // Each mode has its own server action; in btn_bsx mode, or with no mode, nothing is sent.
        if (btn == R.id.btn_pyx) {
            str = "Act=GetStudyInfoHZLB01&szm=" + sel_item;
        } else if (btn == R.id.btn_bhx) {
            str = "Act=GetStudyInfoHZLB11&count=" + sel_item;
        } else {
            return;
        }
        final String url = "study/info/ajax.php?" + str;
        BackTask.post(new AppBackTask(null) {
            List<ZyZdBean> list = null;

            @Override
            public void parseJson(JSONObject root) throws Exception {
                // The data array of the reply is parsed into ZyZdBean objects with the shared Gson
                // instance.
                JSONArray arr = root.getJSONArray("data");
                list = Constant.gson.fromJson(arr.toString(), new TypeToken<ArrayList<ZyZdBean>>() {
                }.getType());
            }

            @Override
            public String getURL() {
                return url;
            }

            @Override
            protected void onOk() {
                if (cur_btn != btn || !sel_item.equals(sp_main.getSelectedItem())) return;
                adapter1.setData(list);
            }
        });
    }

    private void queryList2Data(ZyZdBean sel_item) {
        final int btn = cur_btn;
        String str = null;
        // btn_pyx sends the item's py_info; the other two modes also read a count from sp_2.
        if (btn == R.id.btn_pyx) {
            str = "Act=GetStudyInfoHZLB02&py=" + sel_item.py_info;
        } else if (btn == R.id.btn_bhx || btn == R.id.btn_bsx) {
            int count = 0;
            String ss = sp_adapter2.getItem(sp_2.getSelectedItemPosition());
            if (TextUtils.isEmpty(ss)) {
                return;
            }
            // Example: in btn_bhx mode with sp_2 on 全部, count is -1 and no count parameter is
            // sent, while the option 5 appends &count=5. In btn_bsx mode a count of 0 or less
            // would send count=1.
            if ("全部".equals(ss)) {
                count = -1;
            } else {
                try {
                    count = Integer.parseInt(ss);
                } catch (Exception e) {
                    return;
                }
            }
            if (btn == R.id.btn_bhx) {
                str = "Act=GetStudyInfoHZLB12&yjbs=" + sel_item.ch_char + (count > 0 ? "&count=" + count : "");
            } else {
                // btn_bsx sends the item's id as type.
                str = "Act=GetStudyInfoHZLB21&type=" + sel_item.id + "&count=" + (count > 0 ? "" + count : "1");
            }
        } else {
            return;
        }
        final String url = "study/info/ajax.php?" + str;

        BackTask.post(new AppBackTask(null) {
            List<ZyZdBean> list = null;

            @Override
            public void parseJson(JSONObject root) throws Exception {
                JSONArray arr = root.getJSONArray("data");
                list = Constant.gson.fromJson(arr.toString(), new TypeToken<ArrayList<ZyZdBean>>() {
                }.getType());
                // Each result gets a file_url built from the reply's url and its own id; for
                // example, url u and id 7 give u?id=7. The web view opened later on this list
                // receives these beans.
                if (null != list) {
                    String urlstr = root.getString("url");
                    for (ZyZdBean bean : list) {
                        bean.file_url = urlstr + "?id=" + bean.id;
                    }
                }

            }

            @Override
            public String getURL() {
                return url;
            }

            @Override
            protected void onOk() {
                // The check is by identity: the reply is dropped if the mode changed or a
                // different first-grid item is highlighted. An empty result still replaces the
                // grid, so the toast comes with an empty second grid.
                if (cur_btn != btn || adapter1.getItem(list1_sel) != sel_item) return;
                if (null == list || list.isEmpty()) {
                    Utils.toast("没有数据");
                }
                adapter2.setData(list);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid_view1 == parent) {
            // Tapping the item that is already highlighted does not query again.
            if (list1_sel == position) return;
            list1_sel = position;
            adapter1.notifyDataSetChanged();
            ZyZdBean sel_item = adapter1.getItem(position);
            // The second grid is cleared at once so old results are not shown against the new
            // highlight while the query loads.
            adapter2.setData(null);
            queryList2Data(sel_item);
        } else if (grid_view2 == parent) {
            List<ZyZdBean> data = adapter2.getData();

            // The web view gets the whole second-grid list and the tapped position, and needToken
            // returns true for it.
            getPVC().push(new PVBaseWebView(act, data, position, null) {
                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    // The web view's right-hand labels are replaced with this set, keeping this
                    // page's name at index 2.
                    updateRightBtn(2, new String[]{"上一篇", "下一篇", "字 源\n字 典", "返 回"});
                }

                @Override
                protected boolean needToken() {
                    return true;
                }
            });
        }
    }
}
