package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;

/**
 * The personal centre: cer is the certification state (0 未认证, 1 已认证, 2 认证失败, 3 审核中) and cerId its
 * id.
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
