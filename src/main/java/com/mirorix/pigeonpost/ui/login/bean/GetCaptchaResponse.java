package com.mirorix.pigeonpost.ui.login.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

/**
 * The code sent by SMS, which the screens compare with what the user types.
 */
public class GetCaptchaResponse extends BaseResponse {
    private String code;

    public String getCode() {
        return code;
    }
}
