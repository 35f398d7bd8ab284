/*
 * A list adapter for the user's coupons that shows the amount and the expiry for each one, and
 * picks one of two looks from the coupon's status value.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.CouponBean;

public class MyCouponAdapter extends MyBaseAdapter<CouponBean> {
    public MyCouponAdapter(Context ct) {
        super(ct);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_coupon_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CouponBean couponBean = getItem(position);
        // The amount is shown after a currency sign and a space, so a money value of 10 displays
        // as "¥ 10". The expiry is shown after a fixed label.
        vh.tvMoney.setText("¥ " + couponBean.getMoney());
        vh.tvTime.setText("有效日期至"+couponBean.getEndTime());

        // Only status 2 gets the gray background with the state icon shown. Every other status,
        // including unknown ones, gets the blue background with the icon hidden. Setting both in
        // each branch keeps recycled rows from carrying over the other look.
        if (couponBean.getStatus() == 2) {
            vh.ivState.setVisibility(View.VISIBLE);
            vh.llMoney.setBackgroundResource(R.mipmap.bg_coupon_gray);
        } else {
            vh.ivState.setVisibility(View.GONE);
            vh.llMoney.setBackgroundResource(R.mipmap.bg_coupon_blue);
        }

        return convertView;
    }

    class ViewHolder {
        public View rootView;
        public TextView tvMoney, tvTime;
        public ImageView ivState;
        public LinearLayout llMoney;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
            this.ivState = (ImageView) rootView.findViewById(R.id.iv_state);
            this.llMoney = (LinearLayout) rootView.findViewById(R.id.ll_money);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        }

    }
}
