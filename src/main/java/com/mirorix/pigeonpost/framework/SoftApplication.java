package com.mirorix.pigeonpost.framework;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps its context for the helpers that have none of their own, and starts the
 * push client.
 */
public class SoftApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        JPushInterface.init(this);
    }
}
