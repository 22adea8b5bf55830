/*
 * Renders each letter as a large centred TextView and, on tap, writes that letter and its text
 * into the two views given at construction, so every cell of the grid shares that one display
 * area. Items come in through setItems, which hands them to the base adapter's setData.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.guoxue.study.hzzy.model.PinyinItem;
import com.zenlenix.AbstractAdapter;

import java.util.List;

/**
 * The pinyin letters of a grid; a tap shows the letter and how it is pronounced in the two given
 * views.
 */
public class PinyinAdapter extends AbstractAdapter<PinyinItem> {
    private final Activity activity;
    private final TextView zimuView;
    private final TextView contentView;

    public PinyinAdapter(Activity activity, TextView zimuView, TextView contentView) {
        this.activity = activity;
        this.zimuView = zimuView;
        this.contentView = contentView;
    }

    public void setItems(List<PinyinItem> items) {
        setData(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, and its click listener is replaced on every bind so a tap
        // always refers to the item now shown.
        TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
        final PinyinItem item = getItem(position);
        view.setText(item.letter);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zimuView.setText(item.letter);
                contentView.setText(item.text);
            }
        });
        return view;
    }
}
