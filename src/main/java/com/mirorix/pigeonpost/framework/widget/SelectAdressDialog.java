/*
 * Shows a bottom sheet with two non-looping wheels, one for cities and one for the areas of the
 * chosen city, and reports the pair when the user confirms. onCreate inflates the layout and sizes
 * the window, then initViews creates the four lists and calls getCity. When the city request
 * succeeds, the first city is selected and getArea loads its areas, and each later city scroll
 * calls getArea again. currCity and currArea hold the current selection, and confirm passes it to
 * the listener only when both are set.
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
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.framework.widget.loopview.OnItemSelectedListener;
import com.mirorix.pigeonpost.ui.mine.bean.AreaBean;
import com.mirorix.pigeonpost.ui.mine.bean.AreaResponse;
import com.mirorix.pigeonpost.ui.mine.bean.CityBean;
import com.mirorix.pigeonpost.ui.mine.bean.CityResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectAdressDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private String mTitle;
    private TextView tvTitle;
    private OnSelectlListener mListener;
    private LoopView lpCity,lpArea;

    private List<CityBean> cList;
    private List<String> cStrList;
    private List<AreaBean> aList;
    private List<String> aStrList;
    private CityBean currCity; //当前选中的城市
    private AreaBean currArea;//当前选中的区域

    private TextView tvCancel;
    private TextView tvConfirm;


    /**
     * The two constructors differ only in the title; without one, the layout's own title text
     * stays. Both let a touch outside the dialog close it.
     */
    public SelectAdressDialog(Activity mActivity, OnSelectlListener listener) {
        super(mActivity,R.style.dialog_style);
        this.mActivity = mActivity;
        this.mListener = listener;
        setCanceledOnTouchOutside(true);
    }
    public SelectAdressDialog(Activity mActivity, String title, OnSelectlListener listener) {
        super(mActivity,R.style.dialog_style);
        this.mActivity = mActivity;
        this.mListener = listener;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent, so the params given to setContentView decide
        // the root size: full width and content height.
        View view = getLayoutInflater().inflate(R.layout.dialog_select_address, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_anim);
        // The window's own attributes are edited in place (zero x, y offset equal to the display
        // height, full width, content height) and passed to onWindowAttributesChanged so the
        // window applies them.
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
        lpCity = (LoopView) this.findViewById(R.id.lp_city);
        lpArea = (LoopView) this.findViewById(R.id.lp_area);
        // A null or empty title leaves the layout's title text as it is.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        lpCity.setNotLoop();
        lpArea.setNotLoop();
        // The lists are created here, before getCity, because the response callbacks append to
        // them.
        cList = new ArrayList<>();
        cStrList = new ArrayList<>();
        aList = new ArrayList<>();
        aStrList = new ArrayList<>();
        getCity();
    }
    public void getCity(){
        RetrofitUtils.getInstance();
        // A failed request is only logged, which leaves both wheels empty; confirm then closes the
        // dialog without calling the listener.
        RetrofitUtils.cityList().subscribe(new RetrofitCallBack<CityResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常："+e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(final CityResponse response) {
                if (response == null) {
                    return;
                }
                // errCode 2 and every other non-zero code end quietly with nothing filled; only 0
                // goes on.
                if (response.errCode == 2) {
                    return;
                }
                if (response.errCode != 0) {
                    //异常
                    return;
                }
                if (response.getData() == null||response.getData().getList()==null||response.getData().getList().isEmpty()) {
                    return;
                }
                // cStrList mirrors cList by index, so wheel index i maps to cList.get(i) in the
                // listener. For example, with three cities the names sit at 0..2, and picking
                // index 1 selects the second CityBean.
                cList.addAll(response.getData().getList());
                for(int i=0;i<cList.size();i++){
                    cStrList.add(cList.get(i).getCityName());
                }
                // On each city change the listener replaces currCity and requests that city's
                // areas, which clears the area wheel's backing lists first.
                lpCity.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        currCity = cList.get(index);
                        getArea(currCity.getCityId());
                    }
                });
                lpCity.setItems(cStrList);
                // The first city is selected in code rather than by a scroll, so its areas load as
                // soon as the cities arrive.
                lpCity.setInitPosition(0);
                currCity = cList.get(0);
                getArea(currCity.getCityId());
            }
        });
    }
    public void getArea(String cityId){
        // Cleared before the request so a new city's areas are never appended to the previous
        // city's, and no area is picked until they arrive.
        aList.clear();
        aStrList.clear();
        currArea = null;
        RetrofitUtils.getInstance();
        RetrofitUtils.areaList(cityId).subscribe(new RetrofitCallBack<AreaResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常："+e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(final AreaResponse response) {
                if (response == null) {
                    return;
                }
                if (response.errCode == 2) {
                    return;
                }
                if (response.errCode != 0) {
                    //异常
                    return;
                }
                // The same checks as for cities apply: a null response, errCode 2, any non-zero
                // code, or a missing or empty list all leave the areas empty.
                if (response.getData() == null||response.getData().getList()==null||response.getData().getList().size()<=0) {
                    return;
                }
                // Only the first answer for the city now on the wheel fills the areas.
                if (!cityId.equals(currCity.getCityId()) || !aList.isEmpty()) {
                    return;
                }
                aList.addAll(response.getData().getList());
                // The same index mirroring applies here: aStrList.get(i) is the name of
                // aList.get(i).
                for(int i=0;i<aList.size();i++){
                    aStrList.add(aList.get(i).getAreaName());
                }
                lpArea.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        currArea = aList.get(index);
                    }
                });
                lpArea.setItems(aStrList);
                lpArea.setInitPosition(0);
                // currArea defaults to the first area, so confirm works without the user touching
                // the area wheel.
                currArea = aList.get(0);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirming with no city or no area yet, because a request is pending or failed,
                // only closes the dialog.
                if(mListener!=null&&currCity!=null&&currArea!=null){
                    mListener.onSelect(currCity.getCityId(),currCity.getCityName(),currArea.getAreaId(),currArea.getAreaName());
                }
                dismiss();
                break;
        }
    }
    /**
     * Receives the ids and names read from the selected CityBean and AreaBean.
     */
    public interface OnSelectlListener {
        void onSelect(String cityId, String cityName,String areaId, String areaName);
    }
}
