package mvp.cn.rx;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;

import mvp.cn.common.MvpView;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the view while it is attached, and the requests it started, which are
 * unsubscribed when the view goes; a request started after that is unsubscribed at once.
 */
public class MvpRxSimplePresenter<V extends MvpView> {

    private V view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        subscriptions.unsubscribe();
        view = null;
    }

    public V getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T> void getNetWork(Observable observable, RetrofitCallBack<T> callBack) {
        Subscription subscription = ((Observable<T>) observable).subscribe(callBack);
        subscriptions.add(subscription);
    }
}
