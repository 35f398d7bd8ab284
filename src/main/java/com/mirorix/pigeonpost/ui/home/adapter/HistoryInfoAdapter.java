/*
 * Binds a list of AddressBean into history rows. orderType picks the send or receiving marker for
 * every row alike. Taps go back to the caller through OnCallbackListener as an adapter position,
 * which the caller resolves against its own list.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;

import java.util.List;

/**
 * Rows of the sender ("1") or receiver history: address, detail, contact. A tap reports the row.
 */
public class HistoryInfoAdapter extends RecyclerView.Adapter<HistoryInfoAdapter.ViewHolder> {

    private String orderType;
    /**
     * The caller's list is held by reference, so the caller changes its contents and then notifies
     * this adapter.
     */
    private List<AddressBean> mList;
    private OnCallbackListener listener;

    /**
     * Receives the tapped row's position only. The caller looks up the AddressBean itself.
     */
    public interface OnCallbackListener {
        void onClick(int position);
    }

    public HistoryInfoAdapter(String orderType, List<AddressBean> list, OnCallbackListener listener) {
        this.orderType = orderType;
        this.mList = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AddressBean item = mList.get(position);
        // Only the exact string "1" gets the send marker, and any other value, null included, gets
        // the receiving marker.
        holder.ivIcon.setImageResource("1".equals(orderType) ? R.mipmap.ic_marker_send : R.mipmap.ic_marker_receiving);
        holder.tvAddress.setText(item.getAddressTitile());
        holder.tvDateil.setText(item.getAddressDetail());
        // Joins contact name and mobile with three spaces. A null field shows as the text "null".
        holder.tvInfo.setText(item.getUsername() + "   " + item.getMobile());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than from the bound position, so it
                // stays current after inserts or removals. It is -1 (RecyclerView.NO_POSITION)
                // while the row is pending removal.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvAddress;
        TextView tvDateil;
        TextView tvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvDateil = (TextView) itemView.findViewById(R.id.tv_dateil);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
