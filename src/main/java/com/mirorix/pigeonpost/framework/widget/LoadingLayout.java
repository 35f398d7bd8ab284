package com.mirorix.pigeonpost.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;

/**
 * Wraps a screen's content and covers it while loading, after a failure (a tap retries) or when
 * there is nothing to show. loadComplete() uncovers it.
 */
public class LoadingLayout extends FrameLayout {

    private View stateView;
    private View progressBar;
    private TextView tvState;
    private OnRetryLoadListener retryListener;

    public interface OnRetryLoadListener {
        void onReLoad();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the layout's own children, so it is drawn above them.
        stateView = View.inflate(getContext(), R.layout.view_loading_layout, null);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = stateView.findViewById(R.id.progressBar);
        tvState = (TextView) stateView.findViewById(R.id.tv_state);
        stateView.setVisibility(GONE);
    }

    public void setOnRetryLoadListener(OnRetryLoadListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(true, "加载中...", null);
    }

    public void loadFailure() {
        show(false, "加载失败，点击重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onReLoad();
                }
            }
        });
    }

    public void showEmpty() {
        show(false, "暂无数据", null);
    }

    public void loadComplete() {
        stateView.setVisibility(GONE);
    }

    private void show(boolean loading, String text, OnClickListener onClick) {
        stateView.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tvState.setText(text);
        stateView.setOnClickListener(onClick);
        // A click listener of null still leaves the view clickable, which keeps touches off the
        // content below.
        stateView.setClickable(true);
    }
}
