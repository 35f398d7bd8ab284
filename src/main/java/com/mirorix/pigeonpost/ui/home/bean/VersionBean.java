/*
 * Describes the newest app version on the server: its code, name, creation time, description,
 * download address and whether the update is forced.
 */
package com.mirorix.pigeonpost.ui.home.bean;

/**
 * The newest app version; isUpdate 1 means the update is forced.
 */
public class VersionBean {
    /**
     * An int, so it can be compared numerically with an installed version code, unlike
     * versionName.
     */
    private int versionCode;
    private String versionName;
    private String createTime;
    private String versionContent;
    private String versionUrl;
    /**
     * Any value other than 1 leaves the update optional.
     */
    private int isUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public int getIsUpdate() {
        return isUpdate;
    }
}
