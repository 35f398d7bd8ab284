/*
 * Static helpers that start a Glide image load into an ImageView. Each method builds its own
 * RequestOptions for one mix of caching, sizing, placeholder, cropping or rounding settings, then
 * runs Glide.with(context).load(...).apply(...).into(view). The methods share no state, and each
 * call starts an independent request bound to the given context. The last two methods clear
 * Glide's caches and come with thread rules: disk clearing must run off the main thread and memory
 * clearing on it.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mirorix.pigeonpost.R;

/**
 * 图片加载工具类
 */

public class GlideUtils {
    /**
     * 普通图片加载
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void load(Context context, String path, ImageView imageView) {
        // Runs with Glide's default options, so caching follows Glide's defaults and no
        // placeholder or error image is shown.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    /**
     * 本地图片加载
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public static void load(Context context, int resId, ImageView imageView) {
        // Works like the String overload but loads a drawable or mipmap resource id from the app
        // package.
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载视频图片
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadVideo(Context context, String path, ImageView imageview) {
        // A new RequestOptions for each call keeps settings from carrying over between loads, and
        // each setter call below applies to this instance.
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.skipMemoryCache(false);
        // RESOURCE stores only the decoded and transformed result on disk, not the original
        // download, so a later request with the same size and transforms reuses it.
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // centerCrop fills the whole view and cuts off the overflow, and the launcher icon stays
        // visible until the bitmap is ready.
        mRequestOptions.centerCrop();
        mRequestOptions.placeholder(R.mipmap.ic_launcher);
        // asBitmap makes the request produce a single still Bitmap instead of a Drawable, so
        // animated sources are not played.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 加载指定图片尺寸
     * <p>
     * GlideUtils.loadSize(this, url, 400, 400, bimView);
     *
     * @param context
     * @param path
     * @param x
     * @param y
     * @param imageview
     */
    public static void loadSize(Context context, String path, int x, int y, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        // override fixes the decoded size in pixels instead of taking it from the view. In the
        // 400, 400 example the image is decoded at 400 by 400, and that size is also part of the
        // RESOURCE cache key.
        mRequestOptions.override(x, y);
        mRequestOptions.skipMemoryCache(false);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 加载图片显示时的加载图片，或者加载错误的图片，使用id
     * <p>
     * GlideUtils.loadLoding(this, url, bimView, R.mipmap.ic_launcher);
     *
     * @param context
     * @param path
     * @param imageView
     * @param resouceid 加载图片显示时的加载图片，或者加载错误的图片，使用图片id
     */
    public static void loadLoding(Context context, String path, ImageView imageView, int resouceid) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(resouceid);
        // Skipping the memory cache means every call reads from the disk cache or the source
        // again, even right after the same path was shown.
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The same id serves as the placeholder during the load and as the image shown after a
        // failure.
        mRequestOptions.error(resouceid);
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageView);
    }

    /**
     * 加载图片，圆角，
     *
     * @param context
     * @param path
     * @param imageView
     * @param resouceid 加载图片显示时的加载图片，或者加载错误的图片，使用图片id
     */
    public static void loadRadius(Context context, String path, ImageView imageView, int resouceid) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(resouceid);
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mRequestOptions.error(resouceid);
        // RoundedCorners(15) rounds each corner with a 15 pixel radius. Because it is a
        // transformation, the RESOURCE disk entry holds the rounded result, cached apart from
        // unrounded loads of the same path.
        mRequestOptions.transform(new RoundedCorners(15));
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageView);
    }

    /**
     * 本地 圆角
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadLocalRadius(Context context, int resId, ImageView imageView, int placeid) {
        RequestOptions mRequestOptions = new RequestOptions();
        // placeid is shown both while the local resource loads and if it fails.
        mRequestOptions.placeholder(placeid);
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mRequestOptions.error(placeid);
        mRequestOptions.transform(new RoundedCorners(15));
        Glide.with(context)
                .load(resId)
                .apply(mRequestOptions)
                .into(imageView);
    }

    /**
     * 加载头像图片
     *
     * @param context
     * @param callUrlString
     * @param imageView
     */
    public static void loadSquareAvatar(Context context, String callUrlString, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher);
        // Unlike loadLoding, avatars keep the memory cache on, so an avatar shown repeatedly can
        // come straight from memory.
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.error(R.mipmap.ic_launcher);
        Glide.with(context).load(callUrlString).apply(options).into(imageView);
    }

    /**
     * 加载头像图片
     *
     * @param context
     * @param callUrlString
     * @param imageView
     */
    public static void loadCricleAvatar(Context context, String callUrlString, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher);
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.error(R.mipmap.ic_launcher);
        // circleCrop center-crops the image and masks it to a circle, so a non-square picture
        // loses its longer edges.
        options.circleCrop();
        Glide.with(context).load(callUrlString).apply(options).into(imageView);
    }

    /**
     * 加载图片显示时的加载图片，或者加载错误的图片，使用id.并且加载指定尺寸
     *
     * @param context
     * @param path
     * @param x
     * @param y
     * @param imageView
     * @param placerResouceid
     * @param errorResouceid
     */
    public static void loadLodingSize(Context context, String path, int x, int y, ImageView imageView,
                                      int placerResouceid, int errorResouceid) {
        RequestOptions mRequestOptions = new RequestOptions();
        // Combines the fixed pixel size of loadSize with separate ids for the loading image and
        // the failure image.
        mRequestOptions.override(x, y);
        mRequestOptions.skipMemoryCache(false);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mRequestOptions.placeholder(placerResouceid);
        mRequestOptions.error(errorResouceid);
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageView);
    }

    /**
     * 缓存
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadCache(Context context, String path, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        //不缓存到内存
        mRequestOptions.skipMemoryCache(true);
        // Disk caching stays at Glide's default here; only the memory cache is bypassed.
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 优先级
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadPriority(Context context, String path, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        // NORMAL is Glide's default priority, so scheduling matches a plain load, and only the
        // RESOURCE disk strategy sets this request apart.
        mRequestOptions.priority(Priority.NORMAL);
        mRequestOptions.skipMemoryCache(false);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 磁盘缓存
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadDiskCache(Context context, String path, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        // ALL keeps both the original data and the decoded result on disk, so a different size or
        // transform of the same path can be built without fetching the source again.
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 图片不使用动画
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadAnim(Context context, String path, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        // dontAnimate turns off animated decoding, so a GIF path yields a still image.
        mRequestOptions.dontAnimate();
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }

    /**
     * 图片加载缩略图、略缩图
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadThumbnail(Context context, String path, ImageView imageview) {
        Glide.with(context)
                .load(path)
                .thumbnail(0.1f)
                .into(imageview);
    }

    /**
     * 图片居中裁剪
     *
     * @param context
     * @param path
     * @param imageview
     */
    public static void loadCrop(Context context, String path, ImageView imageview) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.centerCrop();
        Glide.with(context)
                .load(path)
                .apply(mRequestOptions)
                .into(imageview);
    }


    /**
     * 清理磁盘缓存，耗时操作，需在子线程调用
     *
     * @param context
     */
    public static void guideClearDiskCache(final Context context) {
        // Glide throws if clearDiskCache runs on the main thread, so callers must invoke this from
        // a worker thread.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清理内存缓存，需在主线程调用
     *
     * @param context
     */
    public static void guideClearMemory(Context context) {
        // clearMemory must run on the main thread and releases the bitmaps held in Glide's memory
        // cache.
        Glide.get(context).clearMemory();//清理内存缓存
    }

}
