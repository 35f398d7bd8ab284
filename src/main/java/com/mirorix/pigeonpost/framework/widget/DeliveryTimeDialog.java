/*
 * Bottom-anchored picker for a pickup time, built from three non-looping wheels: a two-entry day
 * list, hours, and ten-minute slots. The day labels depend on whether the two int arrays read at
 * construction share their first three entries. The hour list depends on the chosen day label, and
 * the minute list on the day and hour indices. Picking a day rebuilds hours and minutes, and
 * picking an hour rebuilds minutes, so indexDate, indexHour and the current strings must be
 * updated before each rebuild. Confirm passes the day label, a date string, the hour and the
 * minute to the listener, then dismisses.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

public class DeliveryTimeDialog extends Dialog implements View.OnClickListener {
    private List<String> mDate;
    private String currDate;
    private String currHour;
    private String currMin;
    private List<String> mHour;
    private List<String> mMin;
    private Activity mActivity;
    private LoopView lpDate, lpHour, lpMin;
    private TextView tvCancel, tvConfirm;
    private OnSelectlListener mListener;
    /**
     * Both arrays are read once in the constructor and never refreshed. Index 3 is used as a
     * starting hour and index 4 as a starting minute.
     */
    private int[] todayInts;
    private int[] afterTwoHoursInts;
    private int indexDate;
    private int indexHour;
    /**
     * Set to "1" when the day list is 今天/明天 and to "2" when it is 明天/后天. getHourList reads it to
     * decide which label gets the shortened hour list.
     */
    private String dateType;
    /**
     * The full set of six ten-minute slots, returned in every case that has no minute cut-off.
     */
    private List<String> allMinList;

    public DeliveryTimeDialog(Activity activity, OnSelectlListener listener) {
        super(activity, R.style.dialog_style);
        this.mActivity = activity;
        this.mListener = listener;
        setCanceledOnTouchOutside(true);
        todayInts = DateUtil.getCurrDate();
        afterTwoHoursInts = DateUtil.afterTwoHours();
        allMinList = new ArrayList<>();
        allMinList.add("00");
        allMinList.add("10");
        allMinList.add("20");
        allMinList.add("30");
        allMinList.add("40");
        allMinList.add("50");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_delivery_time, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = this.getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        // Uses full width, wrapped height, and y set to the display height, which pushes the sheet
        // down to the bottom edge. onWindowAttributesChanged applies the changed attributes.
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(lp);
        initViews();
    }

    private void initViews() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        lpDate = (LoopView) findViewById(R.id.lp_date);
        lpHour = (LoopView) findViewById(R.id.lp_hour);
        lpMin = (LoopView) findViewById(R.id.lp_min);
        lpDate.setNotLoop();
        lpHour.setNotLoop();
        lpMin.setNotLoop();
        // getDataList fills mDate and dateType as a side effect. It returns null only if either
        // time array is null. In that case the day wheel stays empty, currDate stays null, and
        // getHourList falls through to a full 00–23 list.
        if (getDataList() != null) {
            lpDate.setItems(mDate);
            lpDate.setInitPosition(0);
            currDate = mDate.get(0);
            lpDate.setListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    currDate = mDate.get(index);
                    // Order matters: indexDate must change before setHourData, which resets
                    // indexHour to 0. setMinData then reads both.
                    indexDate = index;
                    setHourData();
                    setMinData();
                }
            });
        }
        // Also run here so that the hour and minute wheels are filled for the initial day at index
        // 0.
        setHourData();
        setMinData();
    }

    public List<String> getDataList() {
        if (todayInts != null && afterTwoHoursInts != null) {
            mDate = new ArrayList<>();
            // When the first three entries match, the labels are 今天 (today) and 明天 (tomorrow);
            // otherwise they are 明天 and 后天 (the day after).
            if (todayInts[0] == afterTwoHoursInts[0] && todayInts[1] == afterTwoHoursInts[1] && todayInts[2] == afterTwoHoursInts[2]) {
                mDate.add("今天");
                mDate.add("明天");
                dateType = "1";
            } else {
                mDate.add("明天");
                mDate.add("后天");
                dateType = "2";
            }
        }
        return mDate;
    }


    public List<String> getHourList() {
        mHour = new ArrayList<>();
        // Only the first day label gets 立即取件 (pick up now) at index 0, followed by hours starting
        // from afterTwoHoursInts[3]. The second label gets all 24 hours. So for either dateType,
        // day index 0 has the shortened list.
        if ("1".equals(dateType)) {//今天、明天
            if ("今天".equals(currDate)) {
                mHour.add("立即取件");
                // Example: afterTwoHoursInts[3] = 21 gives "立即取件", "21", "22", "23".
                for (int i = afterTwoHoursInts[3]; i < 24; i++) {
                    if (i < 10) {
                        mHour.add("0" + i);
                    } else {
                        mHour.add(i + "");
                    }
                }
            } else {
                for (int i = 0; i < 24; i++) {
                    // Hours below 10 get a leading zero so every entry has two digits; for
                    // example, 7 becomes "07".
                    if (i < 10) {
                        mHour.add("0" + i);
                    } else {
                        mHour.add(i + "");
                    }
                }
            }
        } else {//明天 ，后天
            // Here the first day is 明天, so it gets the same 立即取件 entry and cut-off hour list that
            // 今天 gets under dateType 1.
            if ("明天".equals(currDate)) {
                mHour.add("立即取件");
                for (int i = afterTwoHoursInts[3]; i < 24; i++) {
                    if (i < 10) {
                        mHour.add("0" + i);
                    } else {
                        mHour.add(i + "");
                    }
                }
            } else {
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        mHour.add("0" + i);
                    } else {
                        mHour.add(i + "");
                    }
                }
            }
        }
        return mHour;
    }

    public List<String> getMinList() {
        // Keyed on indices, not labels. On the first day, index 0 is 立即取件, so the minute wheel is
        // hidden and null is returned. Index 1 is the first hour after the cut-off, so minutes
        // start at the slot of afterTwoHoursInts[4]. Later hours and the second day get all six
        // slots.
        if (indexDate == 0) {
            if (indexHour == 0) {
                lpMin.setVisibility(View.INVISIBLE);
                return null;
            } else if (indexHour == 1) {
                List<String> list = new ArrayList<>();
                lpMin.setVisibility(View.VISIBLE);
                // Starts at the ten-minute slot holding afterTwoHoursInts[4]. For example, minute 37 gives
                // "30", "40", "50", and minute 0 gives all six slots.
                for (int i = afterTwoHoursInts[4] / 10; i < 6; i++) {
                    int value = i * 10;
                    // Only value 0 is below 10, which gives "00".
                    if (value < 10) {
                        list.add("0" + value);
                    } else {
                        list.add("" + value);
                    }
                }
                return list;
            } else {
                lpMin.setVisibility(View.VISIBLE);
                return allMinList;
            }
        } else {
            lpMin.setVisibility(View.VISIBLE);
            return allMinList;
        }
    }

    public void setHourData() {
        // Called for its side effect of replacing mHour; the return value is not used.
        getHourList();
        if (mHour != null && mHour.size() > 0) {
            // Each rebuild resets the selection to the first hour. The listener is replaced so
            // that it reads the new mHour.
            indexHour = 0;
            lpHour.setItems(mHour);
            lpHour.setInitPosition(0);
            currHour = mHour.get(0);
            lpHour.setListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    currHour = mHour.get(index);
                    indexHour = index;
                    setMinData();
                }
            });
        }
    }

    public void setMinData() {
        mMin = getMinList();
        // For a null list (立即取件 chosen on the first day), the wheel keeps its previous items and
        // currMin is not changed, even though the wheel is hidden.
        if (mMin != null && mMin.size() > 0) {
            lpMin.setItems(mMin);
            lpMin.setInitPosition(0);
            currMin = mMin.get(0);
            lpMin.setListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    currMin = mMin.get(index);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                LogUtils.d("currDate===" + currDate);
                LogUtils.d("DateUtil.getToDayDate()===" + DateUtil.getToDayDate());
                // currHour may be the 立即取件 label rather than a two-digit hour, and currMin is
                // whatever was last set. A null listener is allowed; the dialog still dismisses.
                if (mListener != null) {
                    // Each label is sent with its own date: 今天, 后天, else 明天.
                    if ("今天".equals(currDate)) {
                        mListener.onSelect(currDate, DateUtil.getToDayDate(), currHour, currMin);
                    } else if ("后天".equals(currDate)) {
                        mListener.onSelect(currDate, DateUtil.getAfterTomorrowDate(), currHour, currMin);
                    } else {
                        mListener.onSelect(currDate, DateUtil.getTomorrowDate(), currHour, currMin);
                    }
                }
                DeliveryTimeDialog.this.dismiss();
                break;
            case R.id.tv_cancel:
                DeliveryTimeDialog.this.dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnSelectlListener {
        /**
         * dateStr is the day label, date is the matching DateUtil string, and hour and min are the
         * selected wheel texts.
         */
        void onSelect(String dateStr, String date, String hour, String min);
    }
}
