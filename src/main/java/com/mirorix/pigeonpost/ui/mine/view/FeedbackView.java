/*
 * Screen contract with a single callback for a successful feedback submission.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

public interface FeedbackView extends MvpView {
    void feedbackSucc();
}
