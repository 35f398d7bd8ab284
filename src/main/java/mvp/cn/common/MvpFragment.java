/*
 * Builds the presenter in onCreate and detaches it in onDestroy, so getPresenter returns null
 * before onCreate has run.
 */
package mvp.cn.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Fragment that creates its presenter and attaches itself to it as the view.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpRxSimplePresenter<V>> extends Fragment {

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
        // The cast to V is not checked here; the subclass itself has to implement V.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        // Detaching unsubscribes the presenter's requests before the fragment is destroyed.
        presenter.detachView();
        super.onDestroy();
    }
}
