/*
 * Dialog built on ContentDialog that names the missing permission: the commit button opens this
 * app's details page in system settings, and the cancel button forwards to the caller's callback.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells which permission is missing. "去设置" opens the app's system settings page; "取消" calls
 * the callback.
 */
public class PermissionsDialog extends ContentDialog {

    public interface MyCallBack {
        void onCancel();
    }

    public PermissionsDialog(final Activity activity, String permissionName, final MyCallBack callBack) {
        super(activity, "缺少" + permissionName + "权限，请到设置中开启", "取消", "去设置", new ContentDialog.MyCallBack() {
            @Override
            public void onCommit() {
                // The package URI points the settings screen at this app's own page rather than at
                // the general list of apps.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        });
        setMyCancelCallBack(new MyCancelCallBack() {
            @Override
            public void onCancel() {
                // The caller's callback is invoked directly, so callers must pass a non-null one.
                callBack.onCancel();
            }
        });
    }
}
