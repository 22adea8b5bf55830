/*
 * ArrayAdapter whose setData replaces all items at once. A null or empty list just empties the
 * adapter, and the view is still notified.
 */
package com.app;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    public BaseArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setData(List<T> data) {
        clear();
        if (data != null && !data.isEmpty()) {
            addAll(data);
        }
        notifyDataSetChanged();
    }
}
