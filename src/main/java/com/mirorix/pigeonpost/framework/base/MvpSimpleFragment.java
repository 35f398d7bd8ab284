/*
 * Ties a presenter to the fragment's lifetime. It is made and attached in onCreate, after the
 * framework's own creation, and detached in onDestroy before the fragment is torn down.
 */
package com.mirorix.pigeonpost.framework.base;

import android.os.Bundle;

import mvp.cn.common.MvpView;
import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Fragment with a presenter: it creates the presenter and is its view until it is destroyed.
 */
public abstract class MvpSimpleFragment<V extends MvpView, P extends MvpRxSimplePresenter<V>> extends BaseFragment implements MvpView {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The unchecked cast requires the subclass itself to implement V.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPostFail(String msg) {
        showToast(msg);
    }
}
