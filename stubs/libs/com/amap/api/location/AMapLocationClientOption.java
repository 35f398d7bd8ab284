// Stand-in for AMap's location SDK class com.amap.api.location.AMapLocationClientOption: how to locate.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean needAddress = true;
    boolean once;
    long interval = 2000;

    /** Every mode reads the same setting here. */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    /** Waiting for the best fix of a single location: the setting is always the best fix. */
    public void setOnceLocationLatest(boolean latest) {
    }

    /** Milliseconds between fixes of continuous location. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
