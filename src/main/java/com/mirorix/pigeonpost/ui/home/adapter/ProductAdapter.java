/*
 * Fills a grid of product names, one string per cell, from the items held by MyBaseAdapter.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MyBaseAdapter;

/**
 * 帮我买: a grid cell with the product's text.
 */
public class ProductAdapter extends MyBaseAdapter<String> {

    public ProductAdapter(Context ct) {
        super(ct);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view. A recycled cell keeps its layout and just
        // gets new text.
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_product, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position));
        return convertView;
    }
}
