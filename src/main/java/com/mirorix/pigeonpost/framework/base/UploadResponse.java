/*
 * Upload reply that carries, under data, the list of URLs the server returned, in addition to
 * errCode and msg.
 */
package com.mirorix.pigeonpost.framework.base;

import java.util.List;

public class UploadResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> urls;

        public List<String> getUrls() {
            return urls;
        }
    }
}
