/*
 * Reply wrapping a list of AreaBean entries under data.list, read as getData().getList(); the
 * class does nothing with the list itself.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class AreaResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AreaBean> list;

        public List<AreaBean> getList() {
            return list;
        }
    }
}
