/*
 * Shows a classics list whose JSON items are regrouped by GXJdData.reOrganizeList into entries
 * that are either groups or single items. Tapping a group with several children swaps the adapter
 * to those children in place and keeps the previous data. The back key or the fourth right button
 * restores that data. A group of one, or a plain item, opens the MP3 detail page.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.app.Constant;
import com.app.beans.GXJdData;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsPVGXJD_List extends AbsPVList {
    public AbsPVGXJD_List(MainActivity act) {
        super(act);
    }

    //改变返回键为重载数据
    private List saved_list_data;

    @Override
    protected void parseJson(JSONObject json, List list) throws Exception {
        JSONArray arr = json.getJSONArray("data");
        List parsed = new LinkedList();
        // A null array gives zero iterations. The regrouped items are appended to list without
        // clearing it first.
        for (int i = 0, sz = arr == null ? 0 : arr.length(); i < sz; i++) {
            String jsonText = arr.getJSONObject(i).toString();
            GXJdData h = Constant.gson.fromJson(jsonText, GXJdData.class);
            parsed.add(h);
        }

        list.addAll(GXJdData.reOrganizeList(parsed));
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        // Marks the third right button as selected and sets all four labels.
        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "国 学\n经 典", "返 回"});
    }

    @Override
    protected String getPageName() {
        return "国学经典";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Object o = adapter.getItem(i);
        if (o instanceof GXJdData.GxJdDataTree) {
            GXJdData.GxJdDataTree gxJdDataTree = (GXJdData.GxJdDataTree) o;
            // An empty group only logs a warning and shows a toast; the adapter is left unchanged.
            if (gxJdDataTree.list.isEmpty()) {
                MyLog.LOGW("bad gxjd: " + gxJdDataTree.name);
                Utils.toast("此栏目下没有内容");
                return;
            }

            // just single one, direct play
            if (gxJdDataTree.list.size() == 1) {
                // Copies the single child into a new list so the detail page starts at index 0 of
                // a list of its own.
                List list = new LinkedList();
                list.addAll(gxJdDataTree.list);
                // Relabels the detail page's third button with the classics label.
                getPVC().push(new PVMp3_Detail(act, list, 0, null) {
                    @Override
                    protected void createMainView(Context context) {
                        super.createMainView(context);
                        right_btns[2].setText("国 学\n经 典");
                    }
                });
            }
            else {
                // Keeps the current data so onBackPressed can put it back.
                saved_list_data = adapter.getData();
                adapter.setData(gxJdDataTree.list);
            }

        }
        else if (o instanceof GXJdData) {

            List list = adapter.getData();
            // Passes the whole current adapter data with the tapped index, so the detail page
            // opens at that item.
            getPVC().push(new PVMp3_Detail(act, list, i, null) {
                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    right_btns[2].setText("国 学\n经 典");
                }
            });

        }
    }

    @Override
    protected void onClick(int id, View v) {
        // First tries to leave the group view; only when nothing was restored does the button fall
        // through to the parent class's handling.
        if (id == R.id.btn_right4) {
            if (this.onBackPressed()) return;
        }
        super.onClick(id, v);
    }

    @Override
    public boolean onBackPressed() {
        // Restores the saved list and consumes the back press. Clearing the field makes the next
        // back press go to the superclass.
        if (this.saved_list_data != null) {
            adapter.setData(saved_list_data);
            saved_list_data = null;
            return true;
        }
        return super.onBackPressed();
    }
}
