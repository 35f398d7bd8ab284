/*
 * Builds a three-tab transaction history screen: a ViewPager holding one PayRecordFragment per
 * record kind, with a MagicIndicator tab strip above it. initView fills two parallel lists, one of
 * titles and one of fragments, and then calls initTab. initTab wires those lists into a pager
 * adapter and a CommonNavigator adapter, selects the first page on both, and binds the indicator
 * to the pager so swipes and tab taps stay in step.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.mine.fragment.PayRecordFragment;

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
 * @Des：交易明细
 */
public class TransactionDetailsActivity extends BaseActivity {
    private TitleBarView titlebarView;
    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * Kept parallel to titles: entry i of each describes the same tab, so both lists must be
     * appended in the same order and in equal numbers.
     */
    private List<Fragment> listFrament = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        initView();
    }

    /**
     * 数据初始化
     */
    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order of these adds fixes the tab order, and the integer handed to genInstance
        // matches each tab's index: 0 for recharge, 1 for spending, 2 for refund records.
        titles.add("充值记录");
        listFrament.add(PayRecordFragment.genInstance(0));
        titles.add("消费记录");
        listFrament.add(PayRecordFragment.genInstance(1));
        titles.add("退款记录");
        listFrament.add(PayRecordFragment.genInstance(2));

        initTab();
    }

    private CommonNavigator commonNavigator;

    public void initTab() {
        MyFragmentStatePagerAdapter myFragmentPagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), listFrament);

        viewPager.setAdapter(myFragmentPagerAdapter);

        // With only three pages, a limit of 3 keeps every fragment attached once it has been
        // created, so switching tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll. The indicator is drawn on top of the titles.
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setScrollPivotX(0.5f);

        final CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator calls this to size the strip, so the tab count always follows the
                // titles list and must match the fragment count.
                return titles == null? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title clips between the normal font color and the base color as the page
                // scrolls. Tapping it jumps the pager to the captured index.
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.font_comm));
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.baseColor));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(0);
                // The line's height, corner radius and vertical offset are converted from dp, so
                // the bar keeps the same physical size on every screen density.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, .5f));
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.baseColor));
                return linePagerIndicator;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);
        // This marks tab 0 as selected to match setCurrentItem(0) above, because the binding below
        // only forwards page changes made after it.
        commonNavigator.onPageSelected(0);
        indicator.setNavigator(commonNavigator);
        // After this, swipes on the pager move the indicator and title colors, and title taps move
        // the pager through their own listeners.
        ViewPagerHelper.bind(indicator, viewPager);
    }

}
