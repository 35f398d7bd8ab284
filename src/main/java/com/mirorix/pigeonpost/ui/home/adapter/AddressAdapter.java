/*
 * Renders PoiItem search results as address rows, with two switches fixed at construction. When
 * isCurr is true the first row gets the blue icon and the current-location label, and every other
 * row gets the gray icon with the label hidden. When isShowDistance is true each row shows the POI
 * distance, in kilometres above 1000 m and in metres otherwise. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;
import com.mirorix.pigeonpost.framework.utils.NumberUtils;

public class AddressAdapter extends MyBaseAdapter<PoiItem> {

    /**
     * 是否显示当前位置标志
     */
    private boolean isCurr;
    /**
     * Stays false when the two-argument constructor is used, which hides the distance text.
     */
    private boolean isShowDistance;

    public AddressAdapter(Context ct, boolean isCurr) {
        super(ct);
        this.isCurr = isCurr;
    }

    public AddressAdapter(Context ct, boolean isCurr, boolean isShowDistance) {
        super(ct);
        this.isCurr = isCurr;
        this.isShowDistance = isShowDistance;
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

        // Both branches set the icon and label explicitly, because a recycled row may still carry
        // row 0's look.
        if (isCurr && position == 0) {
            viewHolder.ivIcon.setImageResource(R.mipmap.ic_address_blue);
            viewHolder.tvCurr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon.setImageResource(R.mipmap.ic_address_gray);
            viewHolder.tvCurr.setVisibility(View.GONE);
        }

        PoiItem item = getItem(position);

        viewHolder.tvAddress.setText(item.getTitle());
        viewHolder.tvDateil.setText(item.getSnippet());

        if(isShowDistance){
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            // A distance over 1000 is divided by 1000 and trimmed to two decimals by
            // NumberUtils.keepPrecision, so 2345 becomes 2.345 before trimming and is shown with
            // 公里. Values from 1 to 1000 show as metres (850 gives 850米), and zero or less shows
            // 0米.
            if(item.getDistance()>1000){
                viewHolder.tvDistance.setText(NumberUtils.keepPrecision((double) item.getDistance()/1000,2)+"公里");
            }else if(item.getDistance()>0){
                viewHolder.tvDistance.setText(item.getDistance()+"米");
            }else{
                viewHolder.tvDistance.setText("0米");
            }
        }else {
            viewHolder.tvDistance.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so reuse skips the findViewById lookups.
     */
    class ViewHolder {
        public View rootView;
        public ImageView ivIcon;
        public TextView tvAddress;
        public TextView tvCurr;
        public TextView tvDateil;
        public LinearLayout llInfo;
        public TextView tvDistance;//距离

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            this.tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            this.tvCurr = (TextView) rootView.findViewById(R.id.tv_curr);
            this.tvDateil = (TextView) rootView.findViewById(R.id.tv_dateil);
            this.llInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);
            this.tvDistance=(TextView) rootView.findViewById(R.id.tv_distance);
        }
    }
}
