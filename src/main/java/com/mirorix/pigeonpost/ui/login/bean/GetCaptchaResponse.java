package com.mirorix.pigeonpost.ui.login.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

/**
 * The reply to a request for an SMS code. The code itself goes only to the phone; the server checks
 * what the user types.
 */
public class GetCaptchaResponse extends BaseResponse {
}
