/*
 * Shows the user's orders in six swipeable tabs, each an order list fragment given a status
 * filter, with a tab strip that follows the pager. initView reads the starting tab index from the
 * intent and builds the titles and fragments in matching order. initTab then wires the pager
 * adapter, the navigator and the indicator. Titles and fragments share positions: tab i shows
 * titles.get(i) over listFrament.get(i), so adding a tab means adding to both lists at the same
 * spot.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.mine.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 *  我的订单
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * This is the starting tab. It stays 0 when there are no extras, and Bundle.getInt also
     * returns 0 for a missing key, so either case opens the first tab.
     */
    private int index;
    private List<Fragment> listFrament = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private TitleBarView titlebarView;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * 对外的ViewPager的辅助类 配置Viewpager和Fragment之间的联动
     */
    private CommonNavigator commonNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
    }

    private void initView() {
        Bundle bundle=getIntent().getExtras();
        if (null!=bundle){
            index=bundle.getInt("index");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titles.add("全部");
        // The first tab passes an empty filter, and the next five pass "1" to "5" in the order of
        // their titles.
        listFrament.add(OrderListFragment.getInstance(""));
        titles.add("待支付");
        listFrament.add(OrderListFragment.getInstance("1"));
        titles.add("待接单");
        listFrament.add(OrderListFragment.getInstance("2"));
        titles.add("进行中");
        listFrament.add(OrderListFragment.getInstance("3"));
        titles.add("已完成");
        listFrament.add(OrderListFragment.getInstance("4"));
        titles.add("已取消");
        listFrament.add(OrderListFragment.getInstance("5"));

        initTab();
    }

    public void initTab() {

        // Fragment的适配器
        final MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), listFrament);
        viewPager.setAdapter(adapter);
        // With six pages, a limit of 4 keeps up to four pages alive on each side of the current
        // one. For example, on page 0 pages 1 to 4 are kept, while page 5 may be destroyed.
        viewPager.setOffscreenPageLimit(4);
        // The pager moves to the starting tab before the navigator exists, so the navigator is
        // given the same index further down.
        viewPager.setCurrentItem(index);
        //绑定viewPager和Indicator
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the six titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);//自定义宽度填充
        commonNavigator.setSkimOver(true);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setScrollPivotX(0.5f);
        CommonNavigatorAdapter basenavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView commonPagerTitleView = new ClipPagerTitleView(context);
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setTextColor(Color.GRAY);
                commonPagerTitleView.setClipColor(Color.BLACK);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 0.5f));
                indicator.setColors(ContextCompat.getColor(context, R.color.baseColor));
                return indicator;
            }
        };
        commonNavigator.setAdapter(basenavigatorAdapter);
        //  将CommonNavigator 设置给 ViewPager
        commonNavigator.onPageSelected(index);//锁定下标
        indicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection callbacks to the indicator, so the line
        // and the title colours follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
