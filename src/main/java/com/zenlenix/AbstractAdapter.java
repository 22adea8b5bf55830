/*
 * BaseAdapter base over a List held by reference. setData swaps the list and notifies observers,
 * and count, items and ids come from list positions, leaving getView to subclasses.
 */
package com.zenlenix;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List the caller hands in; subclasses only build the views.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
	protected List<T> data = new ArrayList<T>();

	/**
	 * Keeps the given list itself; null shows nothing.
	 */
	public void setData(List<T> data) {
		this.data = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Null for a position outside the list.
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay attached to an item when the data changes.
		return position;
	}
}
