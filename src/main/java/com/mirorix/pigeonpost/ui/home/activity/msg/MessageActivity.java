/*
 * Shows the user's messages as a paged vertical list with pull-to-refresh and load-more. The
 * current page number is shared state: refresh resets it to 1, load-more increments it, and
 * request sends it with the stored user id to MsgPresenter. setData either replaces the list (page
 * 1) or appends to it, and it enables load-more only after a full page. onPostFail closes the
 * indicators and steps a failed page back.
 */
package com.mirorix.pigeonpost.ui.home.activity.msg;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MessageAdapter;
import com.mirorix.pigeonpost.ui.home.bean.MsgBean;
import com.mirorix.pigeonpost.ui.home.presenter.MsgPresenter;
import com.mirorix.pigeonpost.ui.home.view.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 消息页面
 */

public class MessageActivity extends MvpSimpleActivity<MsgView, MsgPresenter> implements MsgView {

    //  标题栏
    private TitleBarView titlebarView;

    //  消息列表
    private RecyclerView lvMsg;

    //  下拉刷新布局
    private SmartRefreshLayout refreshLayout;


    private MessageAdapter mAdapter;
    private List<MsgBean> mList;
    /**
     * The next page to request, starting at 1; setData clears the list only on page 1.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initView();
    }

    @Override
    public MsgPresenter createPresenter() {
        return new MsgPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        lvMsg = (RecyclerView) findViewById(R.id.lv_msg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset before the request so setData clears the old items instead of
                // appending duplicates.
                currPage = 1;
                request();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currPage++;
                request();
            }
        });
        // The adapter must exist before the first request, because setData adds to mList and
        // notifies mAdapter.
        initAdapter();
        request();
    }

    public void initAdapter(){
        // The adapter keeps this same list instance, so setData changes it in place rather than
        // replacing it.
        mList = new ArrayList<>();
        mAdapter = new MessageAdapter(this, mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvMsg.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvMsg.setAdapter(mAdapter);
        lvMsg.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setData(List<MsgBean> data) {
        // Both finishers run on every result, since this one method serves refresh and load-more
        // alike.
        refreshLayout.finishRefresh(MConstants.DELAYED_TIME);
        refreshLayout.finishLoadMore(MConstants.DELAYED_TIME);

        //  满一页时才允许加载更多
        if (null != data && data.size() == MConstants.LIMIT){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }

        if (currPage == 1){//下拉刷新默认只加载前10条新数据
            mList.clear();
        }

        // A null or empty page only updates the indicators, plus clearing the list when it is page
        // 1.
        if (null != data && data.size() > 0){
            mList.addAll(data);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void request(){
        getPresenter().msgList(SharedPrefHelper.getInstance().getUserId(), currPage);
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        // A failed request closes the indicators too, and a failed load-more gives its page back.
        refreshLayout.finishRefresh(MConstants.DELAYED_TIME);
        refreshLayout.finishLoadMore(MConstants.DELAYED_TIME);
        // Example: if loading page 3 fails, currPage goes back to 2, so the next load-more asks
        // for page 3 again. Page 1 is never lowered.
        if (currPage > 1) {
            currPage--;
        }
    }
}
