/*
 * Wraps one EvaluateContentBean as the data of a BaseResponse, through getData and setData.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class EvaluateResponse extends BaseResponse {

    private EvaluateContentBean data;

    public EvaluateContentBean getData() {
        return data;
    }

    public void setData(EvaluateContentBean data) {
        this.data = data;
    }
}
