/*
 * Shows a list of strings as rows in a RecyclerView and reports which row was tapped. Each row's
 * label comes from listData, and a tap sends that label plus the entry at the same index in
 * listCodeData to the registered listener.
 */
package com.gallenix.widget.popuwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallenix.widget.R;

import java.util.List;

public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ItemViewHolder>{

    private Activity mActivity = null;
    private List<String> listData = null;
    /**
     * Matched to listData by index, so when it is set it should be at least as long as listData or
     * tapping a later row fails.
     */
    private List<String> listCodeData = null;
    public OnClickListener onClickListener = null;

    public SpinnerAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    public void setListCodeData(List<String> listCodeData) {
        this.listCodeData = listCodeData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.popuwindow_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Only reached when listData is non-null, because getItemCount reports zero rows
        // otherwise.
        holder.textView.setText(listData.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is fixed when the row is bound, so the lists should not be reordered
                // without rebinding; without a code list, value is an empty string.
                onClickListener.onItemClickListener(listData==null?"":listData.get(position)
                        ,listCodeData==null?"":listCodeData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The inflated row layout must contain a TextView with this id.
            textView = (TextView)itemView.findViewById(R.id.test1);
        }
    }

    public interface OnClickListener {
        /**
         * item点击监听
         * @param text 描述/名称
         * @param value 对应的值
         */
        void onItemClickListener(String text,String value);
    }
}
