/*
 * Bottom-sheet list of vehicle types: the constructor maps each ParkBean to its park name, shows
 * the names in a ListView through an ArrayAdapter and hands row clicks straight to the caller's
 * listener.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the vehicle types (parks) by name. A row's position is its index in the
 * given list; the caller's listener closes the dialog.
 */
public class SelectVehicleDialog extends Dialog {

    /**
     * The listener's position indexes both the names and list, since names are added in list
     * order. The dialog does not close itself when a row is picked.
     */
    public SelectVehicleDialog(Activity activity, List<ParkBean> list, AdapterView.OnItemClickListener listener) {
        super(activity, R.style.dialog_style);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_select_vehicle);
        Window win = getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One name per bean, in list order, duplicates included.
        List<String> names = new ArrayList<>();
        for (ParkBean bean : list) {
            names.add(bean.getParkName());
        }
        ListView lvVehicle = (ListView) findViewById(R.id.lv_vehicle);
        // Each row inflates dialog_item_select, and the adapter writes the name into its
        // tv_content view.
        lvVehicle.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_item_select, R.id.tv_content, names));
        lvVehicle.setOnItemClickListener(listener);
    }
}
