/*
 * Holds one version record from the server and, in checkUpdate, compares its code with the
 * installed versionCode. A newer code opens VersionInfoDialog; confirming it opens
 * VersionDownDialog with the record's URL, name and time. The forced flag only hides the dialog's
 * cancel view.
 */
package com.mirorix.pigeonpost.framework.network.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.mirorix.pigeonpost.framework.widget.VersionDownDialog;
import com.mirorix.pigeonpost.framework.widget.VersionInfoDialog;

/**
 * Compares the server's version with the installed one. When the server's is newer it shows the
 * version notes; confirming downloads and installs it. A forced update (isUpdate 1) can't be
 * declined.
 */
public class UpdateManager {
    private Context mContext;
    private int versionCode;
    private String versionName;
    private String createTime;
    private String versionContent;
    private String versionUrl;
    private int isUpdate;

    public UpdateManager(Context context, int versionCode, String versionName, String createTime,
                         String versionContent, String versionUrl, int isUpdate) {
        this.mContext = context;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.createTime = createTime;
        this.versionContent = versionContent;
        this.versionUrl = versionUrl;
        this.isUpdate = isUpdate;
    }

    /**
     * @param showLatest whether to say so when the installed version is the latest
     */
    public void checkUpdate(boolean showLatest) {
        // The comparison is strict, so an equal code counts as the latest. An installed code that
        // can't be read becomes Integer.MAX_VALUE, so no update is offered then.
        if (versionCode > getInstalledVersionCode()) {
            VersionInfoDialog dialog = new VersionInfoDialog(mContext, versionName, createTime, versionContent,
                    new VersionInfoDialog.MyCallBack() {
                        @Override
                        public void onCommit() {
                            new VersionDownDialog(mContext, versionUrl, versionName, createTime).show();
                        }
                    });
            if (isUpdate == 1) {
                // Any isUpdate value other than 1 leaves the cancel view visible.
                dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            }
            dialog.show();
        } else if (showLatest) {
            ToastUtil.showToast(mContext, "已是最新版本");
        }
    }

    private int getInstalledVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("UpdateManager: " + e);
            // MAX_VALUE makes the check in checkUpdate false, so a failed package lookup never
            // prompts an update and shows the latest-version toast if showLatest is set.
            return Integer.MAX_VALUE;
        }
    }
}
