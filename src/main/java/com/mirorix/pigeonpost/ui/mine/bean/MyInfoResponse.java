/*
 * Profile reply: data holds a single UserBean under userEntity, the same type that LoginResponse
 * and MineResponse carry.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;

public class MyInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean userEntity;

        public UserBean getUserEntity() {
            return userEntity;
        }
    }
}
