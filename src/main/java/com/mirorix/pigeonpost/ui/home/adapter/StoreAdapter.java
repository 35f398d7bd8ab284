package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;

/**
 * 门店: the search results' rows with their distance.
 */
public class StoreAdapter extends AddressAdapter {

    public StoreAdapter(Context ct) {
        super(ct, false, true);
    }
}
