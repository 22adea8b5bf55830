/*
 * Base for list pages of Mp3Bean items on the pv_list layout, with a search bar and either one
 * item per row or, by default, two. In two-column mode the adapter's row count is halved, and each
 * row's two text views carry item indices as tags, so taps arrive through onClick instead of the
 * list's item listener. Data loads on first attach. Picking an item opens the MP3 detail page, and
 * the confirm button opens a search page.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.beans.IDNameTypeBean;
import com.app.beans.Mp3Bean;
import com.zenlenix.MyLog;
import com.torredor.gxjy.R;

public abstract class AbsPVList<T extends Mp3Bean> extends AbsPVListView<T> {
    protected View iv_search, tv_search, btn_ok, bg_list;
    protected TextView tv_title;
    protected View search_line;
    protected ListView list_view;
    protected EditText search_view;
    /**
     * When true, each row shows two items; the value is fixed at construction and read by
     * getCount, getView and createMainView.
     */
    protected final boolean col2;

    public AbsPVList(MainActivity act) {
        this(act, true);
    }

    public AbsPVList(MainActivity act, boolean col2) {
        super(act);
        this.col2 = col2;
    }

    @Override
    protected int getCount(int count) {
        if (!col2) return count;

        // Rounds up so an odd last item still gets a row: 5 items give 3 rows, and 4 items give 2.
        int t = count % 2;
        return t != 0 ? (count / 2 + 1) : (count / 2);
    }

    @Override
    protected View getView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Click listeners are attached once, when the row is inflated; recycled rows keep
            // them, and only their tags change below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(this.col2 ? R.layout.item_list_txt2 : R.layout.item_list_txt, null);
            if (col2) {
                TextView tv1 = (TextView) convertView.findViewById(android.R.id.text1);
                TextView tv2 = (TextView) convertView.findViewById(android.R.id.text2);

                tv1.setOnClickListener(this);
                tv2.setOnClickListener(this);
            }
        }

        if (col2) {
            // Row pos holds items 2*pos and 2*pos+1; for example, row 2 shows items 4 and 5.
            int idx1 = pos * 2, idx2 = idx1 + 1;
            Mp3Bean item1 = adapter.getItem(idx1);
            Mp3Bean item2 = adapter.getItem(idx2);

            TextView tv1 = (TextView) convertView.findViewById(android.R.id.text1);
            // Labels are 1-based, so idx2 (idx1 + 1) is the number of the first item and idx2 + 1
            // is the number of the second. Items 4 and 5 show as 5 and 6.
            tv1.setText(String.format(" %d. %s", idx2, item1.toString()));

            TextView tv2 = (TextView) convertView.findViewById(android.R.id.text2);
            // On the last row of an odd count there is no second item; when getItem yields null,
            // the second cell is hidden.
            if (item2 != null) {
                tv2.setText(String.format(" %d. %s", idx2+1, item2.toString()));
                tv2.setVisibility(View.VISIBLE);
            }
            else {
                tv2.setVisibility(View.GONE);
            }

            // Each cell is highlighted on its own by comparing its item index, not the row, with
            // sel_idx.
            if (idx1 == sel_idx) {
                tv1.setBackgroundResource(R.drawable.bg_red_rect);
            }
            else {
                tv1.setBackgroundDrawable(null);
            }
            if (idx2 == sel_idx) {
                tv2.setBackgroundResource(R.drawable.bg_red_rect);
            }
            else {
                tv2.setBackgroundDrawable(null);
            }

            // The tags hold item indices that onClick reads back to learn which item was tapped.
            tv1.setTag(idx1);
            tv2.setTag(idx2);
        }
        else {
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            Mp3Bean item = adapter.getItem(pos);
            tv.setText(String.format(" %d. %s", pos + 1, item.toString()));

            if (pos == sel_idx) {
                convertView.setBackgroundResource(R.drawable.bg_red_rect);
            }
            else {
                convertView.setBackgroundDrawable(null);
            }
        }

        return convertView;
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_list;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        search_view = (EditText) findViewById(R.id.search_view);
        search_line = findViewById(R.id.search_line);
        bg_list = findViewById(R.id.bg_list);
        iv_search = findViewById(R.id.iv_search);
        tv_search = findViewById(R.id.tv_search);
        list_view = (ListView) findViewById(R.id.list_view);
        adapter_view = list_view;
        list_view.setAdapter(adapter);
        // In two-column mode the row listener is left off because a row holds two items; the
        // cells' own click handlers are used instead.
        if (!col2) list_view.setOnItemClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getTitle());

        iv_search.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        // Opens with the search bar shown, which also empties the adapter until loadData delivers
        // results.
        showSearch(true);


        btn_ok = findViewById(R.id.btn_ok);
        if (btn_ok != null) btn_ok.setOnClickListener(this);
    }

    /**
     * Maps the page title to a category code; any title other than the three listed gives "4".
     */
    protected String getType() {
        String cname = getTitle();
        if ("唐诗".equals(cname)) {
            return "1";
        }
        else if ("宋词".equals(cname)) {
            return "2";
        }
        else if ("其他".equals(cname)) {
            return "3";
        }
        else {
            return "4";
        }
    }

    /**
     * Subcategory code, filled only for category "4". An unknown title or any other category gives
     * an empty string.
     */
    protected String getType2() {
        if ("4".equals(getType())) {
            String cname = getTitle();
            if ("古文入门".equals(cname)) {
                return "1";
            }
            else if ("百篇必备".equals(cname)) {
                return "2";
            }
            else if ("扩展提升".equals(cname)) {
                return "3";
            }
            else if ("能力训练".equals(cname)) {
                return "4";
            }
        }
        return "";
    }

    protected boolean searchOnline() {
        return true;
    }

    /**
     * Opens the detail page on the full adapter data at pos and relabels its third button as
     * search; item is only logged.
     */
    protected void onSerchItemClicked(IDNameTypeBean item, final int pos) {
        MyLog.LOGD("click " + item.toString());
        getPVC().push(new PVMp3_Detail(act, adapter.getData(), pos, null){
                    @Override
                    protected void createMainView(Context context) {
                        super.createMainView(context);
                        right_btns[2].setText("搜 索");
                    }
                });
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);

        // The superclass already calls loadData on first attach, so this is a second call. With a
        // non-empty URL it returns early if is_loading is still set from the first request.
        if (first) {
            loadData();
        }
    }

    protected void showSearch(boolean show) {
        search_view.setVisibility(show ? View.VISIBLE : View.GONE);
        search_line.setVisibility(show ? View.VISIBLE : View.GONE);

        tv_title.setVisibility(show ? View.GONE : View.VISIBLE);

        // Showing the search bar clears the list; hiding it rebinds the adapter and shows the
        // loaded list_data again.
        if (show) {
            search_view.requestFocus();
            adapter.setData(null);
        }
        else {
            list_view.setAdapter(adapter);
            adapter.setData(list_data);
        }
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.btn_ok == id) {
            // The confirm button opens a search page with the trimmed query text.
            getPVC().push(new PVSearch(act, search_view.getText().toString().trim()));
        }
        else if (v == iv_search || v == tv_search) {
            // clicks on the search icon and label are ignored
        }
        else if (id == R.id.btn_right4) {
            // The fourth right button pops this page instead of using the base navigation.
            getPVC().pop();
        }
        else if (android.R.id.text1 == id || android.R.id.text2 == id) {
            // For two-column cells the tag set in getView is the item index. On a search page the
            // item goes to onSerchItemClicked; otherwise it goes through onItemClick as if the
            // list row had been tapped.
            int idx = (int) v.getTag();
            if (this instanceof PVSearch) {
                onSerchItemClicked(adapter.getItem(idx), idx);
            }
            else {
                onItemClick(list_view, v, idx, adapter.getItemId(idx));
            }
        }
        else {
            super.onClick(id, v);
        }
    }
}
