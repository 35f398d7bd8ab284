/*
 * Shows the orders for one status in a paged RecyclerView and sends row actions to the payment,
 * cancellation, reorder, detail and evaluation screens. getInstance stores the status in the
 * fragment arguments. request passes the user id, that status and currPage to the presenter, and
 * the OrderListView methods setData and cancleCount handle the results. Pull-to-refresh and the
 * event with code 124 reset currPage to 1, load-more increments it, and setData replaces the list
 * on page 1 and appends to it otherwise. The first request waits until the fragment is visible,
 * coordinated through isFirstLoad by initView and setUserVisibleHint.
 */
package com.mirorix.pigeonpost.ui.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.base.MvpSimpleFragment;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.mine.activity.CancleOrdersActivity;
import com.mirorix.pigeonpost.ui.mine.activity.EvaluateActivity;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;
import com.mirorix.pigeonpost.ui.mine.adapter.OrderAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;
import com.mirorix.pigeonpost.ui.mine.presenter.OrderListPresenter;
import com.mirorix.pigeonpost.ui.mine.view.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends
        MvpSimpleFragment<OrderListView, OrderListPresenter> implements
        OrderListView {

    private OrderAdapter mAdapter;
    /**
     * Every adapter callback indexes mList by the row position, so this list has to match what the
     * adapter displays.
     */
    private List<OrderEntityBean> mList;

    private RecyclerView lvContent;

    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the "orderStatus" argument. It is sent with every request and passed to the
     * details screen as key_type.
     */
    private String orderStatus;
    /**
     * A 1-based page number. Refresh and event 124 set it back to 1, and load-more increments it
     * before requesting.
     */
    private int currPage = 1;

    /**
     * The status is stored under "orderStatus", which initView reads back. A fragment created any
     * other way has a null orderStatus.
     */
    public static OrderListFragment getInstance(String orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroyView, so a view made again registers
        // once.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_order_list,
                container, false);
        initView(rootView);

        return rootView;
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    /**
     * This becomes true once the views exist. The first of initView or setUserVisibleHint to see
     * the fragment visible makes the initial request and clears the flag, so the request never
     * runs before the views exist and is not repeated on later visibility changes.
     */
    private boolean isFirstLoad = false;

    private void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString("orderStatus");
        }
        lvContent = (RecyclerView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes setData clear the list before adding the new rows.
                currPage = 1;
                request();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so setData treats the result as a further page
                // and appends it.
                currPage++;
                request();
            }
        });
        initAdapter();
        isFirstLoad = true;
        // If the fragment is already visible, it loads now. Otherwise the load is left to
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            request();
            isFirstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, while isFirstLoad is still false; that
        // call does nothing and initView makes the request instead.
        if (isFirstLoad && isVisibleToUser) {
            request();
            isFirstLoad = false;
        }
    }

    public void request() {
        // The user id comes from SharedPrefHelper. The status and page come from this fragment's
        // fields.
        getPresenter().myOrders(SharedPrefHelper.getInstance().getUserId(), orderStatus, currPage);
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new OrderAdapter(mList, new OrderAdapter.OnCallbackListener() {
            @Override
            public void pay(int position) {
                // 跳转至付款页面
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mList.get(position).getOrderId());
                bundle.putString("ordernum", mList.get(position).getOrderNum());
                bundle.putString("money", mList.get(position).getMoney());
                bundle.putString("mExtraPrice", "" + mList.get(position).getTrip());
                bundle.putString("createTime", mList.get(position).getCreateTime());

                bundle.putDouble("mDeliveryPrice", mList.get(position).getCourseMoney());
                bundle.putDouble("mExtraPrice", mList.get(position).getTrip());
                bundle.putDouble("distance", mList.get(position).getDistance());

                UIManager.turnToAct(getActivity(), SelectPayWayActivity.class, bundle);
            }

            @Override
            public void cancel(int position) {
                // Only asks the presenter about this order; what to do next is decided in
                // cancleCount with the result.
                getPresenter().cancleCount(
                        SharedPrefHelper.getInstance().getUserId(),
                        mList.get(position).getOrderId());
            }

            @Override
            public void again(int position) {
                // Fills a new order form from this one: the _f keys take the receiver fields and
                // the _t keys take the sender fields.
                Bundle bundle = new Bundle();

                bundle.putDouble("key_lng_f", mList.get(position).getRlon());
                bundle.putDouble("key_lat_f", mList.get(position).getRlat());
                bundle.putString("key_address_f", mList.get(position).getRaddressTitle());
                bundle.putString("key_address_detail_f", mList.get(position).getRaddressDetail());
                bundle.putString("key_building_f", mList.get(position).getBuilding());
                bundle.putString("key_name_f", mList.get(position).getReceiveName());
                bundle.putString("key_phone_f", mList.get(position).getReceivePhone());

                bundle.putDouble("key_lng_t", mList.get(position).getSlon());
                bundle.putDouble("key_lat_t", mList.get(position).getSlat());
                bundle.putString("key_address_t", mList.get(position).getSaddressTitle());
                bundle.putString("key_address_detail_t", mList.get(position).getSaddressDetail());
                bundle.putString("key_building_t", mList.get(position).getSbuilding());
                bundle.putString("key_name_t", mList.get(position).getSendName());
                bundle.putString("key_phone_t", mList.get(position).getSendPhone());

                bundle.putString("key_order_type", mList.get(position).getOrderType());
                bundle.putString("orderGoods", mList.get(position).getOrderGoods());
                bundle.putString("mWeight", mList.get(position).getWeight());
                // "1".equals is null-safe. For any other value the partTimeType key is left out of
                // the bundle altogether.
                if ("1".equals(mList.get(position).getPartTimeType())) {
                    // 判断是否为兼职订单
                    bundle.putString("partTimeType", mList.get(position).getPartTimeType());
                }
                bundle.putString("key_park_id", mList.get(position).getParkId());
                bundle.putString("key_park_name", mList.get(position).getParkName());
                bundle.putDouble("mExtraPrice", mList.get(position).getTrip());
                bundle.putString("remark", mList.get(position).getRemark());
                UIManager.turnToAct(getActivity(), OrdersConfirmActivity.class, bundle);
            }

            @Override
            public void details(int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the list's own status as key_type, together with the
                // order id.
                bundle.putString("key_type", orderStatus);
                bundle.putString("key_id", mList.get(position).getOrderId());
                UIManager.turnToAct(getActivity(), OrdersDetailsActivity.class, bundle);
            }

            @Override
            public void evaluate(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("deliverNum", mList.get(position).getDeliverNum());
                bundle.putString("orderId", mList.get(position).getOrderId());
                UIManager.turnToAct(getActivity(), EvaluateActivity.class, bundle);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        lvContent.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvContent.setAdapter(mAdapter);
        lvContent.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setData(List<OrderEntityBean> list) {
        // Both calls are made because setData does not know whether a refresh or a load-more
        // started the request. Each one stops its indicator after MConstants.DELAYED_TIME.
        refreshLayout.finishRefresh(MConstants.DELAYED_TIME);
        refreshLayout.finishLoadMore(MConstants.DELAYED_TIME);
        // Load-more stays on only when a full page came back. If LIMIT were 10, 10 rows would keep
        // it on and 7 rows would mark the last page.
        if (list != null && list.size() == MConstants.LIMIT) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        // On page 1 the list is cleared first, so a null or empty result leaves it empty and a
        // refresh replaces the old rows instead of appending to them.
        if (currPage == 1) {
            mList.clear();
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancleCount(int type, String content, final String order_id) {
        // Type 0 opens the cancel screen at once. Any other type first shows content in a
        // ContentDialog and opens the screen only on commit.
        if (type == 0) {
            // 无条件取消订单
            Bundle bundle = new Bundle();
            bundle.putString("key_id", order_id);
            UIManager.turnToAct(getActivity(), CancleOrdersActivity.class, bundle);
        } else {
            // 有条件取消订单
            new ContentDialog(getActivity(), content, new ContentDialog.MyCallBack() {
                @Override
                public void onCommit() {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", order_id);
                    UIManager.turnToAct(getActivity(), CancleOrdersActivity.class, bundle);
                }
            }).show();
        }
    }

    /*******************
     * EventBus Start 事件总线
     *************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Any other event code is ignored. Code 124 reloads from page 1.
        if (124 == event.getCode()) {
            currPage = 1;
            request();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in onCreateView, so a view created again does not
        // register twice.
        EventBus.getDefault().unregister(this);
    }
    /*******************
     * EventBus End
     *************************/
}
