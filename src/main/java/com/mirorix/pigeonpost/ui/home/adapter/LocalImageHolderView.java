/*
 * Renders one banner page for ConvenientBanner as a centre-cropped image loaded by URL through
 * GlideUtils.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.ui.home.bean.BannerBean;

/**
 * A banner page: the banner's image.
 */
public class LocalImageHolderView implements Holder<BannerBean> {

    private ImageView imageView;

    /**
     * The banner calls this once per holder, and UpdateUI then reuses the same ImageView for every
     * page bound to it.
     */
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        // Depends on createView having run first on this holder, since it writes into the
        // ImageView made there.
        GlideUtils.load(context, data.getImage(), imageView);
    }
}
