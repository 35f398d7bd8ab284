/*
 * Fixed-width price summary dialog: the constructor inflates the layout, fills four text fields
 * from its arguments and wires the confirm button to close the dialog.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.NumberUtils;

/**
 * The price of an order: delivery fee, tip, distance (given in metres) and total.
 */
public class PriceDetailsDialog extends Dialog {

    /**
     * Prices are shown in Java's default double form plus 元, so 12 shows as "12.0元". The distance
     * in metres is divided by 1000 before keepPrecision formats it, so 1500 becomes 1.5.
     */
    public PriceDetailsDialog(Activity activity, double deliveryPrice, double extraPrice, double distance, String totalPrice) {
        super(activity, R.style.dialog_style);
        // The width is 280dp converted to pixels for this screen, and the height follows the
        // content.
        setContentView(View.inflate(activity, R.layout.dialog_price_details, null),
                new ViewGroup.LayoutParams(DensityUtils.dip2px(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) findViewById(R.id.tv_delivery)).setText(deliveryPrice + "元");
        ((TextView) findViewById(R.id.tv_tip)).setText(extraPrice + "元");
        ((TextView) findViewById(R.id.tv_distance)).setText(NumberUtils.keepPrecision(distance / 1000, 2) + "公里");
        ((TextView) findViewById(R.id.tv_total)).setText(totalPrice + "元");
        // Confirm only dismisses the dialog and does nothing else.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
