/*
 * Bottom-anchored dialog around a LoopView wheel. The constructor only stores the title, items and
 * listener, and onCreate builds the views, so the wheel exists only once the dialog is shown.
 * Confirm and cancel share one click handler: both close the dialog, and only confirm reports the
 * item.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;

import java.util.List;

/**
 * Bottom-sheet wheel over a list of strings. Confirm passes the item the wheel rests on.
 */
public class SelectLoopDialog extends Dialog implements View.OnClickListener {
    private String mTitle;
    private List<String> mItems;
    private OnSelectlListener mListener;
    private LoopView lpContent;

    public SelectLoopDialog(Activity activity, String title, List<String> items, OnSelectlListener listener) {
        super(activity, R.style.dialog_style);
        this.mTitle = title;
        this.mItems = items;
        this.mListener = listener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content fills the width and wraps its height, and the window is sized the same way
        // below.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_select_loop, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        // Anchors the window at the bottom of the screen.
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        lpContent = (LoopView) findViewById(R.id.lp_content);
        // The wheel stops at its ends instead of wrapping, so its index stays within 0..size-1.
        lpContent.setNotLoop();
        lpContent.setItems(mItems);
        // Each time the dialog is created, the wheel starts on the first item.
        lpContent.setInitPosition(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mListener != null) {
            // With looping off, the wheel's index is clamped into the list's range, so it maps
            // straight onto mItems.
            mListener.onSelect(mItems.get(lpContent.getSelectedItem()));
        }
        // Every click, confirm or cancel, closes the dialog.
        dismiss();
    }

    public interface OnSelectlListener {
        void onSelect(String item);
    }
}
