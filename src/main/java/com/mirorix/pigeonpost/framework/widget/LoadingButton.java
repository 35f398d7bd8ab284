/*
 * Compound view that switches a text button into a loading state with a progress bar and restores
 * it later. The label from the btnText XML attribute is kept in text. Both showComplete variants
 * put that label back after a 500 ms delay posted on a Handler.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;

public class LoadingButton extends RelativeLayout {
    private Context context;
    private TextView btn;
    private ProgressBar progressBar;
    /**
     * Set only from the XML attribute. setText does not update it, so showComplete restores the
     * XML label, not a value set later through setText.
     */
    private String text;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.button_loading, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = ta.getString(R.styleable.LoadingButton_btnText);
        ta.recycle();
        this.context = context;
        initViews();
    }

    public void initViews() {
        btn = (TextView) findViewById(R.id.btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
        }
    }

    /*set the button text*/
    public void setText(String text) {
        btn.setText(text);
    }

    //show the button loading
    public void showLoading() {
        // This form clears the label but leaves the view clickable, unlike showLoading(String).
        btn.setText("");
        progressBar.setVisibility(VISIBLE);
    }

    public void showLoading(String text) {
        btn.setText(text);
        progressBar.setVisibility(VISIBLE);
        setClickable(false);
    }

    //restore the button after a short delay when loading finishes
    public void showComplete() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                btn.setText(text);
                progressBar.setVisibility(GONE);
                setClickable(true);
            }
        }, 500);
    }

    public void showComplete(final OnCallBack callBack) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                btn.setText(text);
                progressBar.setVisibility(GONE);
                setClickable(true);
                // callBack is called without a null check, so passing null throws when the delayed
                // task runs.
                callBack.callback();
            }
        }, 500);
    }

    //call back listener
    public interface OnCallBack {
        void callback();
    }
}
