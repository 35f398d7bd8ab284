package com.mirorix.pigeonpost.framework.base;

import android.os.Bundle;

import mvp.cn.common.MvpView;
import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Screen with a presenter: it creates the presenter and is its view until it is destroyed. It
 * sets no content view of its own.
 */
public abstract class MvpSimpleActivity<V extends MvpView, P extends MvpRxSimplePresenter<V>> extends BaseActivity implements MvpView {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPostFail(String msg) {
        showToast(msg);
    }
}
