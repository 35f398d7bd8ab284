/*
 * When run, reports the LoopView's current selected index to its onItemSelectedListener.
 */
package com.mirorix.pigeonpost.framework.widget.loopview;

final class OnItemSelectedRunnable implements Runnable {

    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
