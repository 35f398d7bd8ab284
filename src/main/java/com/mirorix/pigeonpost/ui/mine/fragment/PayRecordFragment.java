/*
 * Shows one of three payment histories for the current user in a single list. The integer index
 * passed through genInstance's arguments picks which: 0 for recharges, 1 for trades, 2 for
 * refunds. When the view is created, it reads the index, builds only the matching list and
 * adapter, shows the loading state and asks the presenter for that history with the user id from
 * SharedPrefHelper. The retry listener repeats that same request. The presenter answers through
 * the matching set...Data callback, which refills the list, or through onPostFail, which shows the
 * failure state.
 */
package com.mirorix.pigeonpost.ui.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.mine.adapter.RechargeRecordAdapter;
import com.mirorix.pigeonpost.ui.mine.adapter.RefundsRecordAdapter;
import com.mirorix.pigeonpost.ui.mine.adapter.TranRecordAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeRecordBean;
import com.mirorix.pigeonpost.ui.mine.bean.RefundsRecordBean;
import com.mirorix.pigeonpost.ui.mine.bean.TradeRecordBean;
import com.mirorix.pigeonpost.ui.mine.presenter.PayRecordPresenter;
import com.mirorix.pigeonpost.ui.mine.view.PayRecordView;

import java.util.ArrayList;
import java.util.List;

import mvp.cn.common.MvpFragment;

public class PayRecordFragment extends MvpFragment<PayRecordView, PayRecordPresenter> implements PayRecordView {

    /**
     * Picks which list/adapter pair is built and which request is sent. It stays 0 when no
     * arguments were set, and any value other than 0, 1 or 2 builds no adapter and sends no
     * request.
     */
    private int index;//0 充值记录，1 交易记录 2.退款记录
    private ListView lvContent;
    private LoadingLayout loading;

    /**
     * Only the adapter and list matching index are ever created; the other two pairs stay null for
     * the life of the fragment.
     */
    private RechargeRecordAdapter rAdapter;
    private TranRecordAdapter tAdapter;
    private RefundsRecordAdapter fAdapter;
    private List<RechargeRecordBean> rList;
    private List<TradeRecordBean> tList;
    private List<RefundsRecordBean> fList;


    /**
     * Stores the index under the key "index", the same key initView reads back.
     */
    public static PayRecordFragment genInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        PayRecordFragment fragment = new PayRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_rechage_record, container, false);
        initView(parentView);
        return parentView;
    }

    @Override
    public PayRecordPresenter createPresenter() {
        return new PayRecordPresenter();
    }

    private void initView(View view) {

        // The index has to be read before initAdapter, which branches on it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }

        lvContent = (ListView) view.findViewById(R.id.lv_content);
        loading = (LoadingLayout) view.findViewById(R.id.loading);

        // The adapter and its backing list are set up before the request is sent, so the result
        // callback has a list to fill.
        initAdapter();

        if (index == 0) {
            loading.showLoading();
            // Retry re-runs the same recharge request and reads the user id again at that moment.
            loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
                @Override
                public void onReLoad() {
                    getPresenter().recharges(SharedPrefHelper.getInstance().getUserId());
                }
            });
            getPresenter().recharges(SharedPrefHelper.getInstance().getUserId());

        } else if (index == 1) {
            loading.showLoading();
            loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
                @Override
                public void onReLoad() {
                    getPresenter().tradeRecords(SharedPrefHelper.getInstance().getUserId());
                }
            });
            getPresenter().tradeRecords(SharedPrefHelper.getInstance().getUserId());
        } else if (index == 2) {
            loading.showLoading();
            loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
                @Override
                public void onReLoad() {
                    getPresenter().refunds(SharedPrefHelper.getInstance().getUserId());
                }
            });
            getPresenter().refunds(SharedPrefHelper.getInstance().getUserId());
        }
    }


    /**
     * Each adapter gets this fragment's own list through setItemList. The set...Data callbacks
     * clear and refill that same list in place and then notify the adapter, so the list instance
     * must not be swapped for another.
     */
    public void initAdapter() {
        LogUtils.d("====index==========" + index);
        if (index == 0) {
            rList = new ArrayList<>();
            rAdapter = new RechargeRecordAdapter(getActivity());
            rAdapter.setItemList(rList);
            lvContent.setAdapter(rAdapter);
        } else if (index == 1) {
            tList = new ArrayList<>();
            tAdapter = new TranRecordAdapter(getActivity());
            tAdapter.setItemList(tList);
            lvContent.setAdapter(tAdapter);
        } else if (index == 2) {
            LogUtils.d("====index=1111=========" + index);
            fList = new ArrayList<>();
            fAdapter = new RefundsRecordAdapter(getActivity());
            fAdapter.setItemList(fList);
            lvContent.setAdapter(fAdapter);
        }
    }


    @Override
    public void showToast(String error) {

    }


    /**
     * The message is ignored. The loading layout switches to its failure state, and from there the
     * retry listener set in initView can send the request again.
     */
    @Override
    public void onPostFail(String msg) {
        loading.loadFailure();
    }

    /**
     * Relies on index being 0, since rList and rAdapter exist only then. A null or empty result
     * clears the list and shows the empty state. For example, a result of 3 beans replaces the old
     * rows with those 3 and marks loading complete.
     */
    @Override
    public void setRechargeData(List<RechargeRecordBean> beans) {
        rList.clear();
        if (beans != null && beans.size() > 0) {
            rList.addAll(beans);
        }
        rAdapter.notifyDataSetChanged();

        if (rList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }

    /**
     * Uses the same clear, fill, notify and empty check as setRechargeData, here for the trade
     * list built when index is 1.
     */
    @Override
    public void setTradeData(List<TradeRecordBean> beans) {
        tList.clear();
        if (beans != null && beans.size() > 0) {
            tList.addAll(beans);
        }
        tAdapter.notifyDataSetChanged();

        if (tList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }

    /**
     * Uses the same clear, fill, notify and empty check, here for the refund list built when index
     * is 2.
     */
    @Override
    public void setRefundsData(List<RefundsRecordBean> beans) {
        fList.clear();
        if (beans != null && beans.size() > 0) {
            fList.addAll(beans);
        }
        fAdapter.notifyDataSetChanged();

        if (fList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }
}
