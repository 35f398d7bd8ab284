/*
 * Shows the purchase screen: a banner carousel filled from a presenter request, two grids of
 * product entries, a search field and an orders button. onCreateView inflates the layout, and
 * initView binds the views, puts the loading layout into its loading state and asks the presenter
 * for banners with argument "1". The presenter answers through setBanner or onPostFail, and both
 * of these end the loading state. Tapping any grid cell or the orders button opens
 * ProductOrdersActivity. Only the button forwards what was typed in the search field.
 */
package com.mirorix.pigeonpost.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleFragment;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.NoSlidingGridView;
import com.mirorix.pigeonpost.ui.home.activity.ProductOrdersActivity;
import com.mirorix.pigeonpost.ui.home.adapter.LocalImageHolderView;
import com.mirorix.pigeonpost.ui.home.adapter.ProductAdapter;
import com.mirorix.pigeonpost.ui.home.bean.BannerBean;
import com.mirorix.pigeonpost.ui.home.presenter.BuyPresenter;
import com.mirorix.pigeonpost.ui.home.view.BuyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买
 */
public class BuyFragment extends MvpSimpleFragment<BuyView, BuyPresenter> implements BuyView, View.OnClickListener {
    private ConvenientBanner convenientBanner;
    private TextView btOrders;
    private NoSlidingGridView gvFood;
    private NoSlidingGridView gvBrand;
    private LoadingLayout loading;
    private EditText etContent;
       /**
        * The banner pages are backed by this list. setBanner replaces its contents with each
        * non-empty response.
        */
       private List<BannerBean> imgList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_product, container, false);
        initView(view);
        return view;
    }

    @Override
    public BuyPresenter createPresenter() {
        return new BuyPresenter();
    }

    /**
     * Binds the views and starts the banner request. The retry listener repeats exactly the same
     * banner("1") call, so a failed load can be retried from the loading layout's failure state
     * without rebuilding the fragment.
     */
    private void initView(View view) {
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        btOrders = (TextView) view.findViewById(R.id.bt_orders);
        btOrders.setOnClickListener(this);
        gvFood = (NoSlidingGridView) view.findViewById(R.id.gv_food);
        gvBrand = (NoSlidingGridView) view.findViewById(R.id.gv_brand);
        loading = (LoadingLayout)view.findViewById(R.id.loading);
        etContent = (EditText) view.findViewById(R.id.et_content);
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().banner("1");
            }
        });
        getPresenter().banner("1");
        // initAdapter must run before setData, because setData clears and refills the lists that
        // initAdapter creates and notifies the adapters that initAdapter attaches.
        initAdapter();
        setData();
    }

    /**
     * Each list is handed to its adapter by reference, so the code changes the list contents and
     * calls notifyDataSetChanged instead of assigning a new list.
     */
    private ProductAdapter mFoodAdapter;
    private List<String> mFoodList;
    private ProductAdapter mbrandAdapter;
    private List<String> mbrandList;

    /**
     * Both grids get the same adapter type and the same click handling. The clicked position is
     * ignored, and every cell opens ProductOrdersActivity with no extras.
     */
    public void initAdapter(){
        mFoodList=new ArrayList<>();
        mFoodAdapter=new ProductAdapter(getActivity());
        mFoodAdapter.setItemList(mFoodList);
        gvFood.setAdapter(mFoodAdapter);
        gvFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIManager.turnToAct(getActivity(), ProductOrdersActivity.class);
            }
        });
        mbrandList=new ArrayList<>();
        mbrandAdapter=new ProductAdapter(getActivity());
        mbrandAdapter.setItemList(mbrandList);
        gvBrand.setAdapter(mbrandAdapter);
        gvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIManager.turnToAct(getActivity(), ProductOrdersActivity.class);
            }
        });
    }

    /**
     * Fills each grid with ten copies of one fixed label. Clearing first means a repeated call
     * still leaves ten entries per grid, not twenty.
     */
    public void setData(){
        mFoodList.clear();
        for (int i = 0; i <10; i++) {
            mFoodList.add("附近地址");
        }
        mFoodAdapter.notifyDataSetChanged();

        mbrandList.clear();
        for (int i = 0; i <10 ; i++) {
            mbrandList.add("附近地址");
        }
        mbrandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only bt_orders is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()){
            case R.id.bt_orders:
                String content = etContent.getText().toString();
                // TextUtils.isEmpty treats an empty field as having no query, so the order screen
                // opens without a bundle. Typing "rice" instead sends a bundle with
                // content="rice".
                if (TextUtils.isEmpty(content)){
                    UIManager.turnToAct(getActivity(), ProductOrdersActivity.class);
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putString("content",content);
                    UIManager.turnToAct(getActivity(), ProductOrdersActivity.class,bundle);
                }
                break;
        }
    }

    /**
     * The loading state ends before the data is checked, so even a null or empty response clears
     * the spinner. In that case the banner keeps whatever pages it already had.
     */
    @Override
    public void setBanner(List<BannerBean> data) {
        loading.loadComplete();
        if (data!=null&&data.size()>0){
            imgList.clear();
            imgList.addAll(data);
            // The pages are rebuilt on each non-empty response, and every page is drawn by a new
            // LocalImageHolderView over imgList.
            convenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, imgList);
        }
    }

    /**
     * The base class handles the failure first. Then the loading layout switches to its failure
     * state, and its retry listener set in initView repeats the banner request.
     */
    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        loading.loadFailure();
    }
}
