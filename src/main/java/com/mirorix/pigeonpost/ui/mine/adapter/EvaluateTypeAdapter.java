/*
 * A list adapter for evaluation tags that works in one of two modes fixed at construction. In type
 * 1 it only displays each tag's name followed by its count. In any other type each tag is a
 * selectable chip: it is styled by the bean's check flag and reports taps by position to the
 * callback.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateTypeBean;

public class EvaluateTypeAdapter extends MyBaseAdapter<EvaluateTypeBean> {
    private MyCallback callback;
    private int type;//type==1时，为评价显示

    public EvaluateTypeAdapter(Context ct, int type, MyCallback callback) {
        super(ct);
        this.callback = callback;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_evaluate_type, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        EvaluateTypeBean evaluateTypeBean = getItem(position);
        // The mode is fixed for the whole adapter, so a recycled view never moves between the
        // display and selectable styles.
        if (type == 1) {
            if (!TextUtils.isEmpty(evaluateTypeBean.getName())) {
                // The name and the count are joined with no separator, so a name "A" with a count
                // of 3 shows "A3". An empty name blanks the row instead of showing only the count.
                vh.tvTitle.setText(evaluateTypeBean.getName() + evaluateTypeBean.getCou());
            } else {
                vh.tvTitle.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(evaluateTypeBean.getName())) {
                vh.tvTitle.setText(evaluateTypeBean.getName());
            } else {
                vh.tvTitle.setText("");
            }
            // Both branches set the background and the text color, so a recycled view never keeps
            // the previous row's selected styling.
            if (evaluateTypeBean.isCheck()) {
                vh.tvTitle.setBackgroundResource(R.drawable.bg_frame_solid_blue);
                vh.tvTitle.setTextColor(ct.getResources().getColor(R.color.white));
            } else {
                vh.tvTitle.setBackgroundResource(R.drawable.bg_frame_solid_gray);
                vh.tvTitle.setTextColor(ct.getResources().getColor(R.color.font_gray));
            }
            // Only the position is reported. The callback is expected to flip the check flags in
            // the data and refresh the list, because this adapter changes no bean itself.
            vh.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCallback(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public View rootView;
        public TextView tvTitle;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        }

    }

    public interface MyCallback {
        void onCallback(int pos);
    }
}
