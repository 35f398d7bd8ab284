/*
 * A list adapter for FAQ entries that shows each question with its answer, and shows or hides the
 * answer according to a per-item flag on the bean.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.FAQBean;

public class FAQAdapter extends MyBaseAdapter<FAQBean> {

    public FAQAdapter(Context ct) {
        super(ct);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_faq, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        FAQBean faQBean = getItem(position);
        // Whether a row is expanded is read from the bean on every bind, so it follows the data
        // rather than the recycled view, and flipping the flag and then refreshing the list opens
        // or closes that answer.
        if (faQBean.isVisibility()) {
            vh.tvAnswer.setVisibility(View.VISIBLE);
        } else {
            vh.tvAnswer.setVisibility(View.GONE);
        }

        // The answer text is set even while it is hidden, so expanding a row needs no extra
        // binding.
        vh.tvQuestion.setText(faQBean.getQuestion());
        vh.tvAnswer.setText(faQBean.getAnswer());
        return convertView;
    }

    class ViewHolder {
        public View rootView;
        public TextView tvQuestion, tvAnswer;
        public LinearLayout llInfo;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvQuestion = (TextView) rootView.findViewById(R.id.tv_question);
            this.tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
            this.llInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);
        }

    }
}
