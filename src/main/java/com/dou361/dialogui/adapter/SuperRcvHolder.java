package com.dou361.dialogui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base holder that keeps the item view as rootView; subclasses bind one item of type T through the
 * two-argument assignDatasAndEvents.
 */
public abstract class SuperRcvHolder<T> extends RecyclerView.ViewHolder {
    public View rootView;

    public SuperRcvHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * 将recyclerview的数据源传递进来,给自定义方法使用.
     * 有的情况需要刷新所有数据源的时候,视情况而定重写这个方法还是
     * 重写assignDatasAndEvents方法.
     * 默认只转发给两个参数的assignDatasAndEvents方法.
     *
     * @param activity
     * @param data
     * @param position
     * @param isScrolling 是否正在滑动
     * @param totalDatas  数据源
     * @param mAdapter    自定义Adapter
     */
    public void assignDatasAndEvents(Activity activity, T data, int position, boolean isScrolling, boolean isSelected, List totalDatas, SuperRcvAdapter mAdapter) {
        // Position, scroll state, selection, the full list and the adapter are dropped here;
        // override this overload to use them.
        assignDatasAndEvents(activity, data);
    }

    public abstract void assignDatasAndEvents(Activity activity, T data);
}
