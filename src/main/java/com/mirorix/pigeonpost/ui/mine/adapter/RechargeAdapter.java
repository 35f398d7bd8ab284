/*
 * A grid or list adapter for recharge amounts. Each option's text is styled as selected or
 * unselected from the bean's check flag, and a tap reports its position to a callback that may be
 * set later.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeMoneyBean;

public class RechargeAdapter extends MyBaseAdapter<RechargeMoneyBean> {
    /**
     * This stays null until setOnCallback is called, and taps before that are ignored.
     */
    private OnCallback callback;

    public RechargeAdapter(Context ct) {
        super(ct);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_recharge, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RechargeMoneyBean rechargeMoneyBean = getItem(position);
        vh.tvContent.setText(rechargeMoneyBean.getMoney());
        // The selected option gets a solid blue background with white text, and the others get a
        // blue frame with the base-color text. Both branches set both properties so recycled views
        // are fully restyled.
        if (rechargeMoneyBean.isCheck()) {
            vh.tvContent.setBackgroundResource(R.drawable.bg_frame_solid_blue);
            vh.tvContent.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            vh.tvContent.setBackgroundResource(R.drawable.bg_frame_blue);
            vh.tvContent.setTextColor(getContext().getResources().getColor(R.color.baseColor));
        }
        // Only the position is reported. Moving the check flag among the beans and refreshing the
        // list is left to the callback's owner.
        vh.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null)
                    callback.cb(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public View rootView;
        public TextView tvContent;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        }

    }

    public interface OnCallback{
        void cb(int pos);
    }

    /**
     * This can be called before or after the list is shown, because the listener reads the field
     * at tap time rather than when the row is bound.
     */
    public void setOnCallback(OnCallback callback) {
        this.callback = callback;
    }
}
