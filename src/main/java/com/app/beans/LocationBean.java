/*
 * Describes a place that may nest sub-locations, plus an adapter that lists them in a single-text
 * row layout.
 */
package com.app.beans;

import android.content.Context;

import com.app.BaseArrayAdapter;
import com.torredor.gxjy.R;

import java.util.List;

public class LocationBean {

    public String id;
    public String addr_id;
    public String name;
    public String addr_code;

    /**
     * Starts null, so callers must check it before walking the children.
     */
    public List<LocationBean> sub_locations = null;

    @Override
    public String toString() {
        return this.name;
    }

    public static class LocationAdapter extends BaseArrayAdapter<LocationBean> {

        public LocationAdapter(Context ctx) {
            super(ctx, R.layout.item_list_txt);
        }
    }
}
