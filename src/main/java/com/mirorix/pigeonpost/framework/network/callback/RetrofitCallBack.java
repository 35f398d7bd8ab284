package com.mirorix.pigeonpost.framework.network.callback;

import rx.Subscriber;

/**
 * Subscriber for one request: the reply goes to onSuccess, an error to onPostFail, the end to
 * onComplete.
 */
public abstract class RetrofitCallBack<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onPostFail(e);
    }

    @Override
    public void onCompleted() {
        onComplete();
    }

    public abstract void onSuccess(T t);

    public abstract void onPostFail(Throwable e);

    public abstract void onComplete();
}
