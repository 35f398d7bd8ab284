/*
 * Shows a vehicle's parking details, an image plus load, size and volume, all taken from the
 * fragment arguments. onCreateView inflates the layout, and initView reads the strings and fills
 * the views.
 */
package com.mirorix.pigeonpost.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseFragment;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;

/**
 * 停车信息
 */
public class ParkInfoFragment extends BaseFragment{
    private ImageView ivCar;
    private TextView tvLoad;
    private TextView tvSize;
    private TextView tvVolume;
    private String lengthHeight;
    private String load;
    private String volume;
    private String iamge;
    private String mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_parkinfo, container, false);
        initView(view);
        return view;
    }

    /**
     * The argument keys are "lengthHeight", "load", "mark", "volume" and "iamge". GlideUtils loads
     * the image value into ivCar. Each text field is set only when its value is non-empty, so a
     * missing or "" value keeps the layout's own text, while load="5t" shows 5t.
     */
    private void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            lengthHeight = arguments.getString("lengthHeight");
            load = arguments.getString("load");
            mark = arguments.getString("mark");
            volume = arguments.getString("volume");
            iamge = arguments.getString("iamge");
        }
        ivCar = (ImageView) view.findViewById(R.id.iv_car);
        tvLoad = (TextView)view.findViewById(R.id.tv_load);
        tvSize = (TextView)view.findViewById(R.id.tv_size);
        tvVolume = (TextView)view.findViewById(R.id.tv_volume);
        GlideUtils.load(getActivity(),iamge,ivCar);
        if  (!TextUtils.isEmpty(load)){
             tvLoad.setText(load);
        }
        if (!TextUtils.isEmpty(lengthHeight)){
            tvSize.setText(lengthHeight);
        }
        if (!TextUtils.isEmpty(volume)){
            tvVolume.setText(volume);
        }
    }

}
