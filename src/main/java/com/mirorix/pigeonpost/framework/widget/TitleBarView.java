package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;

/**
 * The screens' title bar: a back button on the left, the title, and an optional text button on the
 * right. Layouts set the title with app:titleName and the right text with app:rightText. Without a
 * left listener, the back button finishes the host Activity.
 */
public class TitleBarView extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_title_bar, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        tvTitle.setText(ta.getString(R.styleable.TitleBarView_titleName));
        tvRight.setText(ta.getString(R.styleable.TitleBarView_rightText));
        ta.recycle();
        setLeftListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleName(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setLeftListener(OnClickListener listener) {
        findViewById(R.id.tv_left).setOnClickListener(listener);
    }

    public void setRightListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
