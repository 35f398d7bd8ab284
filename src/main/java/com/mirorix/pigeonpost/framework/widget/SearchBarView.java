/*
 * Search bar that inflates its layout into itself and drives the inner EditText in one of two
 * modes: it reports the live text on each change, or it becomes a non-focusable click target.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirorix.pigeonpost.R;

/**
 * A search field. Either it reports each text change, or, with a text click listener, it is only a
 * button that opens a search screen.
 */
public class SearchBarView extends LinearLayout {

    /**
     * The inner field from view_search_bar; both setters act on it.
     */
    private EditText etSearch;

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_search_bar, this);
        etSearch = (EditText) findViewById(R.id.et_search);
    }

    /**
     * Each call adds another watcher instead of replacing the earlier one, so calling it twice
     * reports every change twice.
     */
    public void setOnTextChangedListener(final OnTextChangedListener listener) {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the whole current text, not just the changed part: typing "b" after "a"
                // reports "ab".
                listener.onTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextClickListener(OnClickListener listener) {
        // A non-focusable field never takes focus or opens the keyboard, so a tap reaches the
        // listener as a plain click.
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(listener);
    }
}
