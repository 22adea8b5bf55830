/*
 * Grid of book groups for one type code. The server's data array is parsed into BookBean items and
 * regrouped by BookBean.reOrganizeList into trees. Tapping a tree pushes a list page built from
 * that tree's items. Tapping an item there opens a detail page that reports back the index to
 * select, and the column count follows Global.sWidth.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.Constant;
import com.app.MyGridView;
import com.app.beans.BookBean;
import com.zenlenix.Global;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVBookList extends AbsPVGrid<BookBean.BookBeanTree> {


    final String typeCode;

    @Override
    protected void parseJson(JSONObject json, List<BookBean.BookBeanTree> to) throws Exception {
        JSONArray arr = json.getJSONArray("data");
        int n = arr == null ? 0 : arr.length();

        List<BookBean> tde = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            JSONObject temp = arr.getJSONObject(i);
            BookBean td = Constant.gson.fromJson(temp.toString(), BookBean.class);
            tde.add(td);
        }

        // Items are collected first and regrouped as a whole, so the grouping sees every item of
        // the response.
        to.addAll(BookBean.reOrganizeList(tde));
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        View convert = super.getView(position, convertView, parent);
        // Only freshly created rows are adjusted. Recycled rows keep the fit-centre scale and the
        // height taken from the grid's getBGHeight.
        if (convertView == null) {
            ImageView iv = convert.findViewById(R.id.iv_content);
            ViewGroup.LayoutParams lps = iv.getLayoutParams();
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lps.height = ((MyGridView) grid_view).getBGHeight();
        }

        return convert;
    }

    @Override
    protected String getURL() {
        return "study/info/ajax.php?Act=GetStudyInfoJDMZLB1&type=" + typeCode;
    }

    public PVBookList(MainActivity act, String type) {
        super(act);
        typeCode = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BookBean.BookBeanTree btree = adapter.getItem(position);
        // The third right button's text is captured here and reused as the child pages' page name
        // and button label.
        final String btn_txt = right_btns[2].getText().toString();

        getPVC().push(new AbsPVList<BookBean>(act) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectIdx(position);
                getPVC().push(new PVMp3_Detail(act, adapter.getData(), position, new ResultCallback() {

                    @Override
                    public void onOk() {
                        // The detail page's final index becomes the selected row of the child
                        // list.
                        setSelectIdx((Integer) ret_obj);
                    }
                }) {
                    @Override
                    protected void createMainView(Context context) {
                        super.createMainView(context);
                        right_btns[2].setText(btn_txt);
                    }
                });
            }

            @Override
            protected String getPageName() {
                return btn_txt;
            }

            @Override
            protected void createMainView(Context context) {
                super.createMainView(context);
                updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", btn_txt, "返 回"});

                // The child list has no URL, so it is filled directly from the tree's items.
                list_data.addAll(btree.list);
            }

            @Override
            protected String getTitle() {
                return btree.name;
            }

            @Override
            protected String getURL() {
                return null;
            }

        });
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        float n = Global.sWidth;
        float m = Utils.dip2px(70);
        // t is Global.sWidth divided by twice Utils.dip2px(70). For example, with 1080 and 210, t
        // ≈ 2.57 gives 4 columns, 6.0 gives 6, and 7.0 gives 8.
        float t = n / (m * 2);
        if (t < 5) {
            grid_view.setNumColumns(4);
        } else if (t < 6.5) {
            grid_view.setNumColumns(6);
        } else {
            grid_view.setNumColumns(8);
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_book_store;
    }
}
