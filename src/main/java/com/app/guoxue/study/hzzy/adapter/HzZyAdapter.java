/*
 * Shows each item's name in a plain padded TextView built in code, coloured by whether its
 * position equals the selected position, and forwards taps to a single listener. The owner
 * supplies the list with setItems, picks the coloured row with setSelectedPosition and reacts in
 * the listener. The adapter never changes the selection itself, so a tap only reports and the
 * owner decides what becomes selected.
 */
package com.app.guoxue.study.hzzy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.guoxue.study.hzzy.bean.HzCsItem;
import com.torredor.gxjy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtopics of a 汉字常识 topic, one per row; the selected one is coloured, a tap reports its
 * position.
 */
public class HzZyAdapter extends RecyclerView.Adapter<HzZyAdapter.ViewHolder> {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final Activity activity;
    /**
     * Starts empty so getItemCount is 0 before the first setItems.
     */
    private List<HzCsItem> items = new ArrayList<>();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public HzZyAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<HzCsItem> items) {
        // The caller's list is kept, not copied, so later changes to it show only after another
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // No redraw is triggered here; rows pick up the new colour only when next bound, for
        // example after setItems.
        selectedPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setPadding(24, 24, 24, 24);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).name);
        view.setTextColor(ContextCompat.getColor(activity, position == selectedPosition
                ? R.color.study_tssc_btn_select_color : R.color.study_tssc_btn_unselect_color));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the bound position; with no listener set, taps do nothing.
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
