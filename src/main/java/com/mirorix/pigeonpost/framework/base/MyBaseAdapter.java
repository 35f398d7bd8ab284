/*
 * List adapter that leaves view building to subclasses. It answers count, items and ids from a
 * list it holds by reference, which starts out empty.
 */
package com.mirorix.pigeonpost.framework.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the caller's own list: changes to that list show after notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context ct;
    private List<T> itemList = new ArrayList<>();

    public MyBaseAdapter(Context ct) {
        this.ct = ct;
    }

    public Context getContext() {
        return ct;
    }

    public void setItemList(List<T> itemList) {
        // The list is kept, not copied, and must not be null, because getCount calls size on it.
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }
}
