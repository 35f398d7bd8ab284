/*
 * Shows a bottom sheet with year, month and day wheels that offer no date later than today, and
 * reports the chosen parts as strings. The code reads ints as today's date: index 0 is the year, 1
 * the month and 2 the day. Changing a wheel rebuilds the wheels below it: a year change rebuilds
 * months and then days, and a month change rebuilds days. Every rebuild selects the first entry
 * and updates currYear, currMonth or currDay, and those three fields are what confirm sends.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.framework.widget.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectBeforeDateDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private String mTitle;
    private TextView tvTitle;
    private OnSelectlListener mListener;
    private LoopView lpYear,lpMonth,lpDay;

    private List<String> yList;
    private List<String> mList;
    private List<String> dList;

    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * Filled once in initViews. It is compared as year, month and day at indexes 0, 1 and 2.
     */
    private int[] ints;
    /**
     * These are held without the suffix characters. Month and day stay zero-padded, for example
     * "03".
     */
    private String currYear,currMonth,currDay; //当前选中的日期


    public SelectBeforeDateDialog(Activity mActivity, OnSelectlListener listener) {
        super(mActivity,R.style.dialog_style);
        this.mActivity = mActivity;
        this.mListener = listener;
        setCanceledOnTouchOutside(true);
    }
    public SelectBeforeDateDialog(Activity mActivity, String title, OnSelectlListener listener) {
        super(mActivity,R.style.dialog_style);
        this.mActivity = mActivity;
        this.mListener = listener;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_date, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_anim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = this.mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        initViews();
    }
    private void initViews() {
        tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvConfirm = (TextView) this.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        lpYear = (LoopView) this.findViewById(R.id.lp_year);
        lpMonth = (LoopView) this.findViewById(R.id.lp_month);
        lpDay = (LoopView) this.findViewById(R.id.lp_day);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        lpYear.setNotLoop();
        lpMonth.setNotLoop();
        lpDay.setNotLoop();
        ints = DateUtil.getCurrDate();
        yList = new ArrayList<>();
        mList = new ArrayList<>();
        dList = new ArrayList<>();
        // The year listener calls setMonth before setDay because setMonth resets currMonth, which
        // setDay then reads.
        lpYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currYear = yList.get(index).replace("年","");
                LogUtils.d("======currYear===="+"111======="+currYear);
                setMonth(false,currYear);
                setDay(false,currYear,currMonth);
            }
        });
        // The order matters: initYear sets currYear, which setMonth needs, and setMonth sets
        // currMonth, which setDay needs.
        initYear();
        lpMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currMonth =  mList.get(index).replace("月","");
                setDay(false,currYear,currMonth);
            }
        });
        // Passing true uses setInitPosition for the first fill. The listeners pass false and use
        // setCurrentPosition instead.
        setMonth(true,currYear);
        lpDay.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currDay = dList.get(index).replace("日","");
            }
        });
        setDay(true,currYear,currMonth);
    }

    /**
     * 设置年份
     */
    public void initYear() {
        // When today is month 1, day 1, the current year is left out and the list starts at the
        // previous year; otherwise it starts at the current year. Either way it runs down to 1900,
        // newest first.
        if(ints[1] == 1 && ints[2] == 1){
            for (int i = ints[0]-1; i >=  1900; i--) {
                yList.add(i+"年");
            }
        }else{
            for (int i = ints[0]; i >=  1900; i--) {
                yList.add(i+"年");
            }
        }
        lpYear.setItems(yList);
        lpYear.setInitPosition(0);
        // The suffix is stripped so that currYear can equal ""+ints[0] in setMonth and setDay.
        currYear = yList.get(0).replace("年","");
    }

    /**
     * 设置月份
     */
    public void setMonth(boolean postion,String year) {
        // A new list is built each time instead of clearing the list the wheel already holds.
        mList = new ArrayList<>();
        // For the current year, months run from this month down to 01; month 3, for example, gives
        // 03, 02, 01. Any other year gets 01 to 12 in ascending order.
        if(year.equals(""+ints[0])){
            for (int i = ints[1]; i >=1; i--) {
                if(i<10){
                    mList.add("0"+i+"月");
                }else{
                    mList.add(i+"月");
                }
            }

        }else{
            for (int i = 1; i <= 12; i++) {
                if(i<10){
                    mList.add("0"+i+"月");
                }else{
                    mList.add(i+"月");
                }

            }
        }
        lpMonth.setItems(mList);
        if(postion){
            lpMonth.setInitPosition(0);
        }else{
            lpMonth.setCurrentPosition(0);
        }
        // currMonth becomes the first entry: this month for the current year, and "01" for other
        // years.
        currMonth = mList.get(0).replace("月","");
    }

    /**
     * 设置日
     */
    public void setDay(boolean postion,String year,String month) {
        dList = new ArrayList<>();
        // Days stop at today only for the current year and month; day 15, for example, gives 15
        // down to 01. Other months get the whole month, ascending, from getDayListOfMonth.
        // Integer.valueOf turns "03" into 3 for the comparison.
        if(year.equals(""+ints[0])&&Integer.valueOf(month)==ints[1]){
            for (int i = ints[2]; i >=1; i--) {
                if(i<10){
                    dList.add("0"+i+"日");
                }else{
                    dList.add(i+"日");
                }
            }
        }else{
            dList.addAll(getDayListOfMonth(year,month));
        }
        lpDay.setItems(dList);
        if(postion){
            lpDay.setInitPosition(0);
        }else{
            lpDay.setCurrentPosition(0);
        }
        // currDay becomes the first entry: today in the current month, and "01" in any other
        // month.
        currDay = dList.get(0).replace("日","");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the suffix-free strings as set by the last rebuild or scroll.
                if(mListener!=null){
                    mListener.onSelect(currYear,currMonth,currDay);
                }
                dismiss();
                break;
        }
    }

    public interface OnSelectlListener {
        void onSelect(String year, String month,String day );
    }

    /**
     * 获取某月的日期列表，因为每个月的天数不一样
     * @param year
     * @param month
     * @return
     */
    public  List getDayListOfMonth(String year,String month){
        List<String> dList = new ArrayList<>();
        // Parses "year/month" (for example, a year with month "02"), and getActualMaximum gives
        // that month's length: 28 or 29 for month 02, depending on leap years. On a ParseException
        // the stack trace is printed and the returned list is empty.
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sf=new SimpleDateFormat("yyyy/MM");
        try {
            aCalendar.setTime(sf.parse(year+"/"+month));
            int day = aCalendar.getActualMaximum(Calendar.DATE);
            for(int i = 1;i<=day;i++){
                if(i<10){
                    dList.add("0"+i+"日");
                }else{
                    dList.add(i+"日");
                }

            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dList;
    }
}
