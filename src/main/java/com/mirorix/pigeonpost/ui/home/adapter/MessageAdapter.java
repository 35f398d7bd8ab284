/*
 * Lists messages with their title, creation time and content. A tap starts MessageDateilActivity
 * with the message's id under "key_id", and that page loads the message itself.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.ui.home.activity.msg.MessageDateilActivity;
import com.mirorix.pigeonpost.ui.home.bean.MsgBean;

import java.util.List;

/**
 * 消息列表: title, time and the start of the content; a tap opens the message's detail.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to start the detail activity.
     */
    private Context ct;
    private List<MsgBean> mList;

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvTime, tvContent;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }

    public MessageAdapter(Context ct, List<MsgBean> list) {
        this.ct = ct;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        return new ViewHolder(LayoutInflater.from(ct).inflate(R.layout.item_message, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Declared final so the click listener captures the bean bound to this row at bind time.
        final MsgBean bean = mList.get(i);
        viewHolder.tvTitle.setText(bean.getMessageTitle());
        viewHolder.tvTime.setText(bean.getCreateTime());
        viewHolder.tvContent.setText(bean.getMessageContent());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the id is passed on, not the title or content already shown in the row.
                bundle.putString("key_id", bean.getMessageId());
                UIManager.turnToAct(ct, MessageDateilActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
