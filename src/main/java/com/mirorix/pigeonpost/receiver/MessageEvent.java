package com.mirorix.pigeonpost.receiver;

import android.os.Bundle;

/**
 * An EventBus message: a code, and what goes with it.
 */
public class MessageEvent<T> {
    private int code;
    private T param1;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T param1) {
        this.code = code;
        this.param1 = param1;
    }

    public int getCode() {
        return code;
    }

    public T getParam1() {
        return param1;
    }

    /**
     * What goes with the code when it is a Bundle, else null.
     */
    public Bundle getBundle() {
        return param1 instanceof Bundle ? (Bundle) param1 : null;
    }
}
