/*
 * Shared base for pages that show a remote JSON list through one adapter. The adapter hands
 * getView and getCount back to overridable methods. loadData fetches getURL on a background task
 * and parses its data array into items whose class is read from the subclass's generic type
 * argument. On success the items are copied into list_data and shown; sel_idx marks one
 * highlighted item, which setSelectIdx redraws and scrolls to.
 */
package com.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.Constant;
import com.zenlenix.AbstractAdapter;
import com.zenlenix.BackTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsPVListView<T> extends BasePVMain implements AdapterView.OnItemClickListener {
    protected boolean is_loading = false;
    /**
     * Hands rendering and the row count to this page, so subclasses can change how many rows a
     * given item count maps to.
     */
    protected final AbstractAdapter<T> adapter = new AbstractAdapter<T>() {
        @Override
        public View getView(int p, View cv, ViewGroup vg) {
            return AbsPVListView.this.getView(p, cv, vg);
        }

        @Override
        public int getCount() {
            int c = super.getCount();
            return AbsPVListView.this.getCount(c);
        }
    };
    /**
     * Holds the last loaded items, so a page can show them again after the adapter data was
     * replaced.
     */
    protected final List<T> list_data = new LinkedList<>();
    /**
     * A value of -1 means no item is highlighted.
     */
    protected int sel_idx = -1;
    protected AbsListView adapter_view;
    protected TextView tv_title;;

    protected AbsPVListView(MainActivity act) {
        super(act);
    }

    protected abstract String getURL();

    protected int getCount(int real_count) {
        return real_count;
    }

    protected abstract View getView(int pos, View convertView, ViewGroup parent);

    protected void parseJson(JSONObject json, List<T> out_list) throws Exception {
        JSONArray arr = json.getJSONArray("data");
        out_list.clear();
        // Walks up the class chain to the first parameterized superclass and uses its first type
        // argument as the item class. For a page class extending AbsPVHZZYGrid, the walk reaches
        // AbsPVHZZYGrid, whose superclass AbsPVGrid<HZZYBean> gives HZZYBean. Reaching Object
        // without one throws.
        Class cls = getClass();
        for (; ; ) {
            Type superType = cls.getGenericSuperclass();
            if (superType == null || superType == Object.class) {
                throw new Exception("未知类型：" + cls.getName());
            }
            if (superType instanceof ParameterizedType) {
                Class itemClass = (Class) ((ParameterizedType) superType).getActualTypeArguments()[0];
                for (int i = 0, sz = arr == null ? 0 : arr.length(); i < sz; i++) {
                    String jsonText = arr.getJSONObject(i).toString();
                    T h = (T) Constant.gson.fromJson(jsonText, itemClass);
                    out_list.add(h);
                }
                break;
            }
            cls = (Class) superType;
        }
    }

    protected void loadData() {
        // With no URL there is nothing to fetch, so the current list_data is shown directly.
        if (TextUtils.isEmpty(getURL())) {
            adapter.setData(list_data);
            return;
        }
        // Only one request runs at a time; calls made while one is pending are ignored.
        if (is_loading) return;
        is_loading = true;
        BackTask.post(new AppBackTask(null) {
            // Filled by parseJson during the task, then copied into list_data and the adapter by
            // onOk.
            final List<T> ret = new LinkedList<>();

            @Override
            protected void onOk() {
                list_data.clear();
                list_data.addAll(ret);
                adapter.setData(ret);
            }

            @Override
            public String getURL() {
                return AbsPVListView.this.getURL();
            }

            @Override
            public String getHttpMethod() {
                return "get";
            }

            @Override
            public void runFront() {
                // Clears the flag before the base handling so a later loadData can start a new
                // request.
                is_loading = false;
                super.runFront();
            }

            @Override
            public void parseJson(JSONObject json) throws Exception {
                AbsPVListView.this.parseJson(json, ret);
            }
        });
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);
        if (first) {
            loadData();
        }
    }

    protected void setSelectIdx(int pos) {
        this.sel_idx = pos;
        adapter.notifyDataSetChanged();
        // A value of -1 or one out of range only redraws; scrolling happens only for indices below
        // the adapter's count.
        if (pos >= 0 && pos < adapter.getCount()) {
            adapter_view.smoothScrollToPosition(pos);
        }
    }

    protected String getTitle() {
        return "";
    }
}
