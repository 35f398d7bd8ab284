/*
 * A RecyclerView adapter for the order list. For each order it shows the number, a status label, a
 * pickup or receipt code, origin, destination and creation time, and shows only the action buttons
 * that fit the order status. Every button tap, and a tap on the info area, is sent to one
 * OnCallbackListener together with the row's position, so the owner reaches the order through that
 * position in the same list it passed in.
 */
package com.mirorix.pigeonpost.ui.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * This is the caller's own list reference, not a copy: changes the caller makes appear after
     * it notifies the adapter, and the list must not be null because getItemCount reads its size
     * directly.
     */
    private List<OrderEntityBean> mList;
    private OnCallbackListener mListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvNum, tvStatus, tvOrigin, tvTerminus, tvCode, tvTimne, tvAgain, tvPay, tvEvaluate, tvCancel;
        public LinearLayout llCode, llInfo;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            this.tvOrigin = (TextView) rootView.findViewById(R.id.tv_origin);
            this.tvTerminus = (TextView) rootView.findViewById(R.id.tv_terminus);
            this.tvCode = (TextView) rootView.findViewById(R.id.tv_code);
            this.llCode = (LinearLayout) rootView.findViewById(R.id.ll_code);
            this.tvTimne = (TextView) rootView.findViewById(R.id.tv_timne);
            this.tvAgain = (TextView) rootView.findViewById(R.id.tv_again);
            this.tvPay = (TextView) rootView.findViewById(R.id.tv_pay);
            this.tvEvaluate = (TextView) rootView.findViewById(R.id.tv_evaluate);
            this.tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
            this.llInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);
        }
    }

    public OrderAdapter(List<OrderEntityBean> list, OnCallbackListener listener) {
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order,
                null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // A null entry skips all text and visibility binding, but the click listeners below are
        // still attached.
        OrderEntityBean bean = mList.get(i);
        if (bean != null) {
            //订单号
            if (!TextUtils.isEmpty(bean.getOrderNum())) {
                viewHolder.tvNum.setText("订单号：" + bean.getOrderNum());
            } else {
                viewHolder.tvNum.setText("");
            }
            //订单状态
            if (bean.getOrderStatus() == 1) {
                // Each status branch sets all four buttons, and the code row either directly or in
                // its inner branches, so a recycled holder never keeps the previous order's
                // buttons. Status 1 shows pay and cancel, status 2 only cancel, and status 3 only
                // cancel along with a possible code.
                viewHolder.tvStatus.setText("待支付");
                viewHolder.tvPay.setVisibility(View.VISIBLE);
                viewHolder.tvCancel.setVisibility(View.VISIBLE);
                viewHolder.tvAgain.setVisibility(View.GONE);
                viewHolder.tvEvaluate.setVisibility(View.GONE);
                viewHolder.llCode.setVisibility(View.GONE);
            } else if (bean.getOrderStatus() == 2) {
                viewHolder.tvStatus.setText("待接单");
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvCancel.setVisibility(View.VISIBLE);
                viewHolder.tvAgain.setVisibility(View.GONE);
                viewHolder.tvEvaluate.setVisibility(View.GONE);
                viewHolder.llCode.setVisibility(View.GONE);
            } else if (bean.getOrderStatus() == 3) {
                viewHolder.tvStatus.setText("进行中");
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvCancel.setVisibility(View.VISIBLE);
                viewHolder.tvEvaluate.setVisibility(View.GONE);
                viewHolder.tvAgain.setVisibility(View.GONE);
                // Detail status 1 or 4 shows the pickup code and detail status 2 shows the receipt
                // code. If the chosen code is empty, or the detail status is anything else, the
                // code row is hidden and its text is cleared.
                if (bean.getDetailStatus() == 1 || bean.getDetailStatus() == 4) {
                    if (!TextUtils.isEmpty(bean.getReceiveCode())) {
                        viewHolder.llCode.setVisibility(View.VISIBLE);
                        //取件码
                        viewHolder.tvCode.setText("取件码：" + bean.getReceiveCode());
                    } else {
                        viewHolder.tvCode.setText("");
                        viewHolder.llCode.setVisibility(View.GONE);
                    }
                } else if (bean.getDetailStatus() == 2) {
                    if (!TextUtils.isEmpty(bean.getSendCode())) {
                        viewHolder.llCode.setVisibility(View.VISIBLE);
                        //收件码
                        viewHolder.tvCode.setText("收件码：" + bean.getSendCode());
                    } else {
                        viewHolder.tvCode.setText("");
                        viewHolder.llCode.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvCode.setText("");
                    viewHolder.llCode.setVisibility(View.GONE);
                }
            } else if (bean.getOrderStatus() == 4 || bean.getOrderStatus() == 6) {
                viewHolder.tvStatus.setText("已完成");
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvCancel.setVisibility(View.GONE);
                if (bean.getOrderStatus() == 4) {
                    viewHolder.tvEvaluate.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvEvaluate.setVisibility(View.GONE);
                }
                viewHolder.tvAgain.setVisibility(View.VISIBLE);
                // This is the same code selection as in the in-progress branch, so a completed
                // order can still show its pickup or receipt code.
                if (bean.getDetailStatus() == 1 || bean.getDetailStatus() == 4) {
                    if (!TextUtils.isEmpty(bean.getReceiveCode())) {
                        viewHolder.llCode.setVisibility(View.VISIBLE);
                        //取件码
                        viewHolder.tvCode.setText("取件码：" + bean.getReceiveCode());
                    } else {
                        viewHolder.tvCode.setText("");
                        viewHolder.llCode.setVisibility(View.GONE);
                    }
                } else if (bean.getDetailStatus() == 2) {
                    if (!TextUtils.isEmpty(bean.getSendCode())) {
                        viewHolder.llCode.setVisibility(View.VISIBLE);
                        //收件码
                        viewHolder.tvCode.setText("收件码：" + bean.getSendCode());
                    } else {
                        viewHolder.tvCode.setText("");
                        viewHolder.llCode.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvCode.setText("");
                    viewHolder.llCode.setVisibility(View.GONE);
                }
            } else if (bean.getOrderStatus() == 5) {
                viewHolder.tvStatus.setText("已取消");
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvCancel.setVisibility(View.GONE);
                viewHolder.tvAgain.setVisibility(View.VISIBLE);
                viewHolder.tvEvaluate.setVisibility(View.GONE);
                viewHolder.llCode.setVisibility(View.GONE);
            } else {
                // Any status not handled above, such as 0, gets a blank label and no buttons.
                viewHolder.tvStatus.setText("");
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvCancel.setVisibility(View.GONE);
                viewHolder.tvAgain.setVisibility(View.GONE);
                viewHolder.tvEvaluate.setVisibility(View.GONE);
                viewHolder.llCode.setVisibility(View.GONE);

            }
            //始发地
            String origin = null;
            // The origin joins the address title and the building with no separator: a title "X"
            // and a building "Y" give "XY", a building alone gives "Y", and if both are empty the
            // text is blanked.
            if (!TextUtils.isEmpty(bean.getRaddressTitle())) {
                origin = bean.getRaddressTitle();
            }
            if (!TextUtils.isEmpty(bean.getBuilding())) {
                origin = origin == null ? bean.getBuilding() : origin + bean.getBuilding();
            }
            if (!TextUtils.isEmpty(origin)) {
                viewHolder.tvOrigin.setText(origin);
            } else {
                viewHolder.tvOrigin.setText("");
            }
            //终点
            String terminus = null;
            if (!TextUtils.isEmpty(bean.getSaddressTitle())) {
                terminus = bean.getSaddressTitle();
            }
            if (!TextUtils.isEmpty(bean.getSbuilding())) {
                // The destination is built from the second address title and building in the same
                // way as the origin.
                terminus = terminus == null ? bean.getSbuilding() : terminus + bean.getSbuilding();
            }
            if (!TextUtils.isEmpty(terminus)) {
                viewHolder.tvTerminus.setText(terminus);
            } else {
                viewHolder.tvTerminus.setText("");
            }
            //时间
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                // The creation time is shown exactly as the bean holds it, with no formatting.
                viewHolder.tvTimne.setText(bean.getCreateTime());
            } else {
                viewHolder.tvTimne.setText("");
            }
        }
        // Each listener captures the position i passed to this bind, and each checks for a null
        // listener, so a null listener passed to the constructor simply ignores the taps.
        viewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.pay(i);
            }
        });
        viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.cancel(i);
            }
        });
        viewHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.again(i);
            }
        });
        viewHolder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.evaluate(i);
            }
        });
        viewHolder.llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.details(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the live list size, so every position from 0 to size-1 is looked up in the
        // same list.
        return mList.size();
    }

    /**
     * 回调
     */
    public interface OnCallbackListener {
        void pay(int position);

        void cancel(int position);

        void again(int position);

        void evaluate(int position);

        void details(int position);
    }
}
