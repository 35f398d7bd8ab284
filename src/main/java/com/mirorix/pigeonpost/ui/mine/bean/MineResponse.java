package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;

/**
 * The personal centre: cer is the certification state (0 none, 1 in review, 2 passed, 3 failed)
 * and cerId its id.
 */
public class MineResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean userEntity;
        private int cer;
        private String cerId;

        public UserBean getUserEntity() {
            return userEntity;
        }

        public int getCer() {
            return cer;
        }

        public String getCerId() {
            return cerId;
        }
    }
}
