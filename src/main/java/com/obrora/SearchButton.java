/*
 * After construction, the button finds the search bar in its parent view and reads that bar's
 * private input field and listener by reflection. It then sets a click listener that sends the
 * trimmed input text to the listener's onSearch. If the bar is missing or reflection fails, the
 * button gets no click listener.
 */
package com.obrora;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torredor.gxjy.R;
import com.gallenix.widget.SearchView;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class SearchButton extends Button {

    private SearchView.SearchViewListener searchListener;

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindSearchView();
    }

    private void bindSearchView() {
        // Deferred with post because getParent() is still null inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null parent makes findViewById throw; the outer catch then only prints the
                    // stack trace.
                    ViewGroup parent = (ViewGroup) getParent();
                    SearchView searchView = parent.findViewById(R.id.common_search_view_bar);
                    if (searchView != null) {
                        // getDeclaredField sees only fields declared on the runtime class itself,
                        // not inherited ones; a NoSuchFieldException ends the binding here.
                        Field etInputFiled = searchView.getClass().getDeclaredField("etInput");
                        etInputFiled.setAccessible(true);
                        final EditText searchInput = (EditText) etInputFiled.get(searchView);

                        Field listenerField = searchView.getClass().getDeclaredField("mListener");
                        listenerField.setAccessible(true);
                        // The listener is read once, at binding time; a listener the bar gets
                        // later is not seen.
                        searchListener = (SearchView.SearchViewListener) listenerField.get(searchView);
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (null != searchListener) {
                                        // The text is read at click time, so it reflects the
                                        // current input.
                                        searchListener.onSearch(searchInput.getText().toString().trim());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
