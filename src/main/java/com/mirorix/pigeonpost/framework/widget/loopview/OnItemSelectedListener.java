package com.mirorix.pigeonpost.framework.widget.loopview;

/**
 * Receives the index that LoopView.getSelectedItem() reports.
 */
public interface OnItemSelectedListener {

    /**
     * On item selected.
     *
     * @param index the item index
     */
    void onItemSelected(int index);
}
