/*
 * Grid page with two levels, chosen by hz_bean. With null it lists the top-level items and pushes
 * another PVBPHZ for the tapped one. With an item it lists that item's entries and opens them in a
 * web view page, which returns the index it ended on as the highlighted row. Data reloads on every
 * attach. Only the top level offers a button that clears the server-side study records and then
 * reloads.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.beans.BpHzBean;
import com.app.beans.IURLBean;
import com.zenlenix.BackTask;
import com.zenlenix.ResultCallback;
import com.torredor.gxjy.R;

import org.json.JSONObject;

public class PVBPHZ extends AbsPVGrid<BpHzBean> {

    /**
     * Null at the top level. Otherwise it is the parent item, and its id is sent as the zhang
     * parameter in this page's requests.
     */
    final BpHzBean hz_bean;

    protected PVBPHZ(MainActivity act, BpHzBean hz) {
        super(act);
        hz_bean = hz;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (hz_bean == null) {
            BpHzBean bean = adapter.getItem(position);
            act.getPVC().push(new PVBPHZ(act, bean));
        } else {

            // The whole data list and the tapped position are passed, so the web page can step to
            // the previous and next entries by itself.
            act.getPVC().push(new PVBaseWebView(act, adapter.getData(), position, new ResultCallback() {
                @Override
                public void onOk() {
                    // Runs when the web page finishes. Its last index becomes sel_idx, so that row
                    // is highlighted on return.
                    sel_idx = (Integer) ret_obj;
                    adapter.notifyDataSetChanged();
                }
            }) {
                @Override
                protected String getURL(IURLBean bean) {
                    // Each entry URL gets the parent id appended; for example, with id 7 the URL
                    // ends in &zhang=7.
                    return bean.getURL() + "&zhang=" + hz_bean.id;
                }

                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    updateRightBtn(2, new String[]{"上一篇", "下一篇", "爆 破\n汉 字", "返 回"});
                }

                @Override
                protected String getPageName() {
                    return "爆破汉字-汉字";
                }
            });
        }
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every text and the background are set on each call, not only when
        // the row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(R.layout.item_bphz, null);
        }

        TextView tv_wrong = convertView.findViewById(R.id.tv_wrong);
        TextView tv_right = convertView.findViewById(R.id.tv_right);
        TextView tv_id = convertView.findViewById(R.id.tv_id);
        TextView tv_title = convertView.findViewById(R.id.tv_title);

        BpHzBean item = adapter.getItem(position);

        tv_title.setText(item.char_ben + "-" + item.char_end);
        tv_id.setText(item.id);
        tv_wrong.setText(item.burenshi);
        tv_right.setText(item.renshi);

        // The background is reset on rows that are not selected, because a recycled view may still
        // carry the red highlight.
        if (position == sel_idx) {
            convertView.setBackgroundResource(R.drawable.bg_red_rect);
        } else {
            convertView.setBackgroundDrawable(null);
        }

        return convertView;
    }

    @Override
    protected String getURL() {
        return "study/info/ajax.php?" + (hz_bean == null ?
                "Act=GetStudyInfoBPHZZLB1"
                : ("Act=GetStudyInfoBPHZJLB1&zhang=" + hz_bean.id));
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);
        // Reloads on every attach, including when returning from a child page.
        loadData();
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "爆 破\n汉 字", "返 回"});

        View btn_clear = findViewById(R.id.btn_clear);
        // Only the top level wires the clear button; the entry level hides it.
        if (hz_bean == null) {
            btn_clear.setOnClickListener(this);
        } else {
            btn_clear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.btn_clear == id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("友情提示").setMessage("您确定要清除所有学习记录吗？");

            builder.setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.showProgress();
                            BackTask.post(new AppBackTask(act) {

                                @Override
                                protected void onOk() {
                                    // After the server clears the records, the local list and the
                                    // adapter are emptied before reloading, so stale rows do not
                                    // stay on screen.
                                    list_data.clear();
                                    adapter.setData(null);
                                    loadData();
                                }

                                @Override
                                public String getURL() {
                                    return "study/info/ajax.php?Act=ClearStudyInfoBPHZXXJL1";
                                }

                                @Override
                                public void parseJson(JSONObject json) throws Exception {
                                }
                            });
                        }
                    });
            builder.show();
        } else {
            super.onClick(id, v);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_bphz;
    }

    @Override
    protected String getPageName() {
        return "爆破汉字";
    }
}
