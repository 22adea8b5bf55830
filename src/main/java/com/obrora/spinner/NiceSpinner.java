/*
 * TextView acting as a drop-down. A tap opens a modal ListPopupWindow anchored to it and backed by
 * an ArrayAdapter of strings. Picking an entry shows it as the text, closes the popup and forwards
 * the pick to the listener.
 */
package com.obrora.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Text that drops down its entries when tapped; the picked entry is shown and reported to the
 * OnItemSelectedListener, whose parent carries this spinner's id.
 */
@SuppressLint("AppCompatCustomView")
public class NiceSpinner extends TextView {
    private final ArrayAdapter<String> adapter;
    private final ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        popup = new ListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(adapter.getItem(position));
                popup.dismiss();
                // The listener's parent is the popup's ListView, whose id performClick set to this
                // view's id, so callers can tell spinners apart.
                if (listener != null) listener.onItemSelected(parent, view, position, id);
            }
        });
    }

    /**
     * Replaces the entries and shows the first one.
     */
    public void attachDataSource(List<String> list) {
        adapter.clear();
        adapter.addAll(list);
        // An empty list clears the shown text.
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // With no entries the popup stays closed, but the click result from super is still
        // returned.
        if (!adapter.isEmpty()) {
            popup.show();
            // The popup's ListView is available only after show, so its id is set here on every
            // opening.
            popup.getListView().setId(getId());
        }
        return handled;
    }
}
