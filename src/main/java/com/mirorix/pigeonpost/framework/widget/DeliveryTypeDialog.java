/*
 * Bottom-anchored picker with two non-looping wheels, one for an item category and one for a
 * weight, that returns both selected strings to a listener on confirm. The lists are built once in
 * the constructor and the wheels are bound in onCreate. Each wheel's listener keeps mType or
 * mWeight in step with the item shown, starting at index 0.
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
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.framework.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTypeDialog extends Dialog implements View.OnClickListener {
    private LoopView lpType, lpWeight;
    private TextView tvCancel, tvConfirm;
    private Activity mActivity;
    private OnSelectlListener mListener;
    private List<String> mTypeList, mWeightList;
    private String mType, mWeight;

    public DeliveryTypeDialog(Activity activity, OnSelectlListener listener) {
        super(activity, R.style.dialog_style);
        this.mActivity = activity;
        this.mListener = listener;
        setCanceledOnTouchOutside(true);

        mTypeList = new ArrayList<>();
        mTypeList.add("文件");
        mTypeList.add("证件");
        mTypeList.add("食品");
        mTypeList.add("生活用品");
        mTypeList.add("手机");
        mTypeList.add("电脑");
        mTypeList.add("鲜花");
        mTypeList.add("其他");
        mWeightList = new ArrayList<>();
        // The weight list holds 95 entries: "＜5公斤" first, then "6公斤" through "99公斤", because the
        // loop stops before 100.
        mWeightList.add("＜5公斤");
        for (int i = 6; i < 100; i++) {
            mWeightList.add(i + "公斤");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_delivery_info, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = this.getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        // Full width, wrapped height, and y set to the display height, so the window is pushed to
        // the bottom of the screen.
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
        lpWeight = (LoopView) findViewById(R.id.lp_weight);
        lpType = (LoopView) findViewById(R.id.lp_type);
        lpWeight.setNotLoop();
        lpType.setNotLoop();
        lpType.setItems(mTypeList);
        lpType.setInitPosition(0);
        // These defaults match setInitPosition(0), so confirming without scrolling returns "文件"
        // and "＜5公斤".
        mType = mTypeList.get(0);
        lpType.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mType = mTypeList.get(index);
            }
        });
        lpWeight.setItems(mWeightList);
        lpWeight.setInitPosition(0);
        mWeight = mWeightList.get(0);
        lpWeight.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mWeight = mWeightList.get(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Without a listener, confirm only dismisses.
                if (mListener != null) {
                    mListener.onSelect(mType, mWeight);
                }
                DeliveryTypeDialog.this.dismiss();
                break;
            case R.id.tv_cancel:
                DeliveryTypeDialog.this.dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnSelectlListener {
        /**
         * Both arguments are the list texts as shown, for example "文件" and "12公斤".
         */
        void onSelect(String type, String weight);
    }
}
