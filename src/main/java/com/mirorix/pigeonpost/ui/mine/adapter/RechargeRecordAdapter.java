/*
 * Binds each recharge record to a row of the shared transaction-details layout, showing its title,
 * its amount with a "元" suffix and its creation time. getView inflates a row only when no recycled
 * view is passed in, and keeps a ViewHolder in the row's tag so that recycled rows reuse the
 * TextViews looked up once.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeRecordBean;

public class RechargeRecordAdapter extends MyBaseAdapter<RechargeRecordBean> {

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // holder stored as the tag. Otherwise that tag is cast back, which relies on recycled
        // views having come from this method.
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_transaction_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RechargeRecordBean bean = getItem(position);
        // The empty branches still set text, because a recycled row would otherwise keep the
        // previous item's value.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.tvType.setText(bean.getTitle());
        } else {
            holder.tvType.setText("");
        }

        // A null or empty amount shows as "0元", while "25.5" shows as "25.5元".
        if (!TextUtils.isEmpty(bean.getMoney())) {
            holder.tvMoney.setText(bean.getMoney() + "元");
        } else {
            holder.tvMoney.setText("0元");
        }

        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            holder.tvTime.setText(bean.getCreateTime());
        } else {
            holder.tvTime.setText("");
        }

        return convertView;
    }

    /**
     * Holds the three TextViews found once for each inflated row.
     */
    class ViewHolder {
        public View rootView;
        public TextView tvType;
        public TextView tvMoney;
        public TextView tvTime;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        }
    }
}
