package com.mirorix.pigeonpost.framework.network.callback;

/**
 * <p>Description: 下载listener <p>
 */

public interface DownloadListener {

    /**
     * 下载开始回调接口
     */
    void onStart();

    /**
     * 下载进度回调接口
     */
    void onProgress(int currentLength);

    /**
     * 下载完成回调接口
     */
    void onFinish(String localPath);

    /**
     * 下载失败回调接口
     */
    void onFailure();
}
