package com.mirorix.pigeonpost.framework.base;

/**
 * Every reply: errCode 0 is success, 2 an expired login, any other an error told by msg.
 */
public class BaseResponse {
    public int errCode;
    public String msg;
}
