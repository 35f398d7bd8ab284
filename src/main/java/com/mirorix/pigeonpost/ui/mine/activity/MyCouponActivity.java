/*
 * Lists the current user's coupons and, when opened as a picker, hands a chosen coupon back to the
 * caller. initView reads the isReturn flag, builds an adapter over an empty list, then asks the
 * presenter for the user's coupons. The presenter later calls setData, which refills the same list
 * the adapter holds. When isReturn is true, tapping a coupon with status 1 returns its id and
 * amount with RESULT_OK and closes the screen, and any other status shows a toast and keeps it
 * open. Without the flag, taps do nothing.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.adapter.MyCouponAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.CouponBean;
import com.mirorix.pigeonpost.ui.mine.presenter.MyCouponPresenter;
import com.mirorix.pigeonpost.ui.mine.view.MyCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的优惠券
 */
public class MyCouponActivity extends MvpSimpleActivity<MyCouponView, MyCouponPresenter> implements MyCouponView {
    private TitleBarView titlebarView;
    private ListView lvContent;
    private MyCouponAdapter mAdapter;
    private List<CouponBean> mList;
    /**
     * This is set only from the launching intent. It stays false when there are no extras or the
     * key is missing, which makes item taps inert.
     */
    private boolean isReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
        initView();
    }

    @Override
    public MyCouponPresenter createPresenter() {
        return new MyCouponPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isReturn = bundle.getBoolean("isReturn");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        lvContent = (ListView) findViewById(R.id.lv_content);
        initAdapter();
        // The adapter has to exist before this request, since setData writes into mList and
        // notifies mAdapter.
        getPresenter().couponList(SharedPrefHelper.getInstance().getUserId());
    }

    public void initAdapter() {
        // mList is the same list handed to the adapter, so setData must change it in place rather
        // than replace the reference, or the adapter would keep showing the old list.
        mList = new ArrayList<>();
        mAdapter = new MyCouponAdapter(this);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isReturn) {
                    // Position i indexes mList directly, which holds because mList is the
                    // adapter's backing list.
                    if (mList.get(i).getStatus() == 1) {
                        //使用优惠券
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The caller reads the result under the keys couponId and money, with
                        // money written as a double.
                        bundle.putString("couponId", mList.get(i).getCouponId());
                        bundle.putDouble("money", mList.get(i).getMoney());
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("此优惠券已使用");
                    }
                }
            }
        });
    }

    @Override
    public void setData(List<CouponBean> list) {
        // Clearing first means a null or empty response leaves an empty list instead of keeping
        // the previous coupons.
        mList.clear();
        if (null != list && list.size() > 0) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }
}
