/*
 * Renders AddressBean history entries in the item_address row layout. With isCurr true the first
 * row is marked as the current location with the blue icon and label, and all other rows show the
 * gray icon. Title and detail fall back to empty text when missing. No distance is set, so the
 * distance view keeps whatever state the layout gives it.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;

public class HistoryAddressAdapter extends MyBaseAdapter<AddressBean> {

    /**
     * 是否显示当前位置标志
     */
    private boolean isCurr;

    public HistoryAddressAdapter(Context ct, boolean isCurr) {
        super(ct);
        this.isCurr = isCurr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both states are set on every bind, so a reused view that was row 0 loses the blue icon.
        if (isCurr && position == 0) {
            viewHolder.ivIcon.setImageResource(R.mipmap.ic_address_blue);
            viewHolder.tvCurr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon.setImageResource(R.mipmap.ic_address_gray);
            viewHolder.tvCurr.setVisibility(View.GONE);
        }

        AddressBean item = getItem(position);

        // Empty titles and details are written as empty strings to clear text left over from a
        // recycled row.
        if (!TextUtils.isEmpty(item.getAddressTitile())) {
            viewHolder.tvAddress.setText(item.getAddressTitile());
        } else {
            viewHolder.tvAddress.setText("");
        }

        if (!TextUtils.isEmpty(item.getAddressDetail())) {
            viewHolder.tvDateil.setText(item.getAddressDetail());
        } else {
            viewHolder.tvDateil.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's child views. It is built once when a row is inflated and fetched from the
     * tag when the row is reused.
     */
    class ViewHolder {
        public View rootView;
        public ImageView ivIcon;
        public TextView tvAddress;
        public TextView tvCurr;
        public TextView tvDateil;
        public LinearLayout llInfo;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            this.tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            this.tvCurr = (TextView) rootView.findViewById(R.id.tv_curr);
            this.tvDateil = (TextView) rootView.findViewById(R.id.tv_dateil);
            this.llInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);
        }
    }
}
