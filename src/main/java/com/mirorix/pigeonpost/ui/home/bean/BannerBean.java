/*
 * Holds one banner's image address, which LocalImageHolderView loads.
 */
package com.mirorix.pigeonpost.ui.home.bean;

public class BannerBean {
    private String image;

    public String getImage() {
        return image;
    }
}
