/*
 * Lists ContactBean delivery contacts, showing the address title, detail, name and phone in each
 * row. Any empty or null field is written as an empty string, so recycled rows don't keep old
 * text. Taps are reported through MyCallback by position: the edit icon calls onEdit and a tap
 * elsewhere on the row calls onSelect. The callback is optional; when it is null, both taps are
 * ignored.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.home.bean.ContactBean;

/**
 *功能：配送地址
 *
 */
public class DeliveryAddressAdapter extends MyBaseAdapter<ContactBean> {


    private MyCallback mCallback;

    public DeliveryAddressAdapter(Context ct, MyCallback mCallback) {
        super(ct);
        this.mCallback = mCallback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_delivery_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactBean bean = getItem(position);

        if (!TextUtils.isEmpty(bean.getAddressTitile())) {
            viewHolder.tvAddress.setText(bean.getAddressTitile());
        } else {
            viewHolder.tvAddress.setText("");
        }

        if (!TextUtils.isEmpty(bean.getAddressDetail())) {
            viewHolder.tvDateil.setText(bean.getAddressDetail());
        } else {
            viewHolder.tvDateil.setText("");
        }

        if (!TextUtils.isEmpty(bean.getUsername())) {
            viewHolder.tvName.setText(bean.getUsername());
        } else {
            viewHolder.tvName.setText("");
        }

        if (!TextUtils.isEmpty(bean.getPhone())){
            viewHolder.tvPhone.setText(bean.getPhone());
        }else {
            viewHolder.tvPhone.setText("");
        }

        // Both listeners are set on every bind using the final position, so a recycled row reports
        // its new position.
        viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                    mCallback.onEdit(position);
                }
            }
        });

        // A tap on the edit icon is consumed by the icon's own listener, so it reaches onEdit and
        // not onSelect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                    mCallback.onSelect(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 按键回调接口
     */
    public interface MyCallback {
        void onSelect(int position);

        void onEdit(int position);
    }

    /**
     * Created once per inflated row and kept in the row's tag, so reused rows skip the view
     * lookups.
     */
    class ViewHolder {
        public View rootView;
        public TextView tvAddress;
        public TextView tvDateil;
        public TextView tvName;
        public TextView tvPhone;
        public ImageView ivEdit;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            this.tvDateil = (TextView) rootView.findViewById(R.id.tv_dateil);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
        }
    }
}
