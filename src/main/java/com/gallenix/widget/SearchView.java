/*
 * Single-line search box: a FrameLayout wrapping one EditText whose keyboard action key is Search.
 * The typed text reaches the code only through the listener, set later with setSearchViewListener.
 */
package com.gallenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Search box: the keyboard's search action passes the trimmed text to the SearchViewListener.
 */
public class SearchView extends FrameLayout {
    public interface SearchViewListener {
        void onSearch(String keyword);
    }

    private EditText etInput;
    private SearchViewListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setHint("搜索");
        // Makes the keyboard show a search key; pressing it triggers the editor action listener
        // below.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for every editor action id; "  tea " reaches onSearch as "tea", and
                // returning true consumes the action even when no listener is set.
                if (mListener != null) mListener.onSearch(etInput.getText().toString().trim());
                return true;
            }
        });
        // The input fills the frame's width, takes its own height and is centred vertically.
        addView(etInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }
}
