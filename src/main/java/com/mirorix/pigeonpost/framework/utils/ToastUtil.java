package com.mirorix.pigeonpost.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The number is shown as it is (an error code), not read as a string resource.
     */
    public static void showToast(Context context, int number) {
        showToast(context, String.valueOf(number));
    }
}
