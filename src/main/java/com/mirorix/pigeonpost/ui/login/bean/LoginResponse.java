/*
 * Login reply: data carries the signed-in user and the session token, which LoginPresenter hands
 * to the view after checking that data is not null.
 */
package com.mirorix.pigeonpost.ui.login.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean userEntity;
        private String token;

        public UserBean getUserEntity() {
            return userEntity;
        }

        public String getToken() {
            return token;
        }
    }
}
