/*
 * Shows cancel reasons as a single-choice list. currIndex holds the chosen row, with -1 meaning
 * none, and getView ticks the checkbox only on that row. A tap on a row reports its position
 * through MyCallback. The adapter never changes currIndex itself, so the caller must call
 * setCurrIndex and refresh the list for the tick to move.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.CancelReasonBean;

/**
 *功能：取消原因adapter
 *
 */
public class CancelReasonAdapter extends MyBaseAdapter<CancelReasonBean> {


    //记录选中的索引
    private int currIndex = -1;
    private MyCallback callback;

    public CancelReasonAdapter(Context ct, MyCallback callback) {
        super(ct);
        this.callback = callback;

    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_cancel_reason, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CancelReasonBean bean = getItem(position);

        // Empty or null content shows an empty title, so a recycled row never keeps the previous
        // reason.
        if (!TextUtils.isEmpty(bean.getContent())) {
            viewHolder.tvTitle.setText(bean.getContent());
        } else {
            viewHolder.tvTitle.setText("");
        }

        // Other rows are unchecked explicitly so a recycled view never shows an old tick.
        if (position == currIndex) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }

        // The listener is replaced on each bind, so it reports this row's current position rather
        // than the one the recycled view had before.
        viewHolder.llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback(position);
            }
        });

        return convertView;
    }
    /**
     * 按键回调接口
     */
    public interface MyCallback {
        void onCallback(int position);
    }

    class ViewHolder {
        public View rootView;
        public TextView tvTitle;
        public CheckBox check;

        public LinearLayout llAll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.check = (CheckBox) rootView.findViewById(R.id.check);
            this.llAll = (LinearLayout) rootView.findViewById(R.id.ll_all);
        }

    }
}
