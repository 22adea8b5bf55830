/*
 * Base for grid pages: inflates pv_grid, binds the shared adapter to a GridView and draws each
 * item as a picture cell. Each item supplies a picture path through IPicTitleBean;
 * AppNetUtils.makeURL turns it into a URL, and Glide loads it with the app icon shown until it
 * arrives. The cell at sel_idx gets a red frame.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppNetUtils;
import com.app.beans.IPicTitleBean;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

public abstract class AbsPVGrid<T extends IPicTitleBean> extends AbsPVListView<T> implements AdapterView.OnItemClickListener {

    protected View container_top;
    protected GridView grid_view;
    protected TextView tv_title;

    protected AbsPVGrid(MainActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_grid;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        container_top = findViewById(R.id.container_top);
        grid_view = (GridView) findViewById(R.id.grid_view);
        grid_view.setOnItemClickListener(this);
        grid_view.setAdapter(adapter);

        // Pointing adapter_view at the grid lets setSelectIdx scroll it.
        adapter_view = grid_view;
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) tv_title.setText(getTitle());
    }

    @Override
    protected View getView(int pos, View convertView, ViewGroup parent) {

        // Reuses convertView when one is given and inflates a fresh cell only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(getItemViewRes(), null);
        }

        ImageView iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
        String url = AppNetUtils.makeURL(adapter.getItem(pos).getPicURL());

        Glide
            .with(act)
            .load(url)
            .placeholder(R.drawable.app_icon)
            .into(iv_content);

        if (pos == sel_idx) {
            convertView.setBackgroundResource(R.drawable.bg_red_rect);
        }
        else {
            convertView.setBackgroundDrawable(null);
        }

        return convertView;
    }

    /**
     * Item layout for each cell; a subclass may return another layout, but it must also contain an
     * iv_content ImageView.
     */
    protected int getItemViewRes() {
        return R.layout.item_img_grid;
    }
}
