/*
 * Singleton wrapper over one private SharedPreferences file that holds login and app settings
 * under fixed string keys. The first getInstance call opens the file through
 * SoftApplication.appContext, so that context must be set before any use. Each setter writes with
 * commit, which saves to disk synchronously on the calling thread. Each getter returns a fixed
 * default when its key was never written.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirorix.pigeonpost.framework.SoftApplication;

/**
 * SharedPreferences工具类
 */

public class SharedPrefHelper {

    /**
     * Changing this name points the app at a different, empty file, so values saved earlier would
     * no longer be read.
     */
    private static final String SP_FILE_NAME = "APPLICATION_SP";

    /**
     * This field is static and is assigned in the private constructor, which getInstance runs
     * once.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPrefHelper sharedPrefHelper;

    /**
     * Synchronized so that two threads cannot both create an instance.
     */
    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    private SharedPrefHelper() {
        sharedPreferences = SoftApplication.appContext.getSharedPreferences(
                SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置是否是第一次打开
     *
     * @param isFrist
     */
    public void setIsFirst(boolean isFrist) {
        // commit blocks until the write finishes, and its boolean result is dropped.
        sharedPreferences.edit().putBoolean("isFirst", isFrist).commit();
    }

    /**
     * 得到是否是第一次打开
     *
     * @return
     */
    public boolean getIsFirst() {
        // Defaults to true, so a fresh install reads as a first launch until setIsFirst(false) has
        // been saved.
        return sharedPreferences.getBoolean("isFirst", true);
    }

    /**
     * 设置登录帐号
     *
     * @param loginAccount
     */
    public void savaLoginAccount(String loginAccount) {
        sharedPreferences.edit().putString("loginAccount", loginAccount).commit();
    }

    /**
     * 得到登录帐号
     *
     * @return
     */
    public String getLoginAccount() {
        // Returns an empty string when nothing is saved, unlike token, userId, city and cityCode,
        // which default to null.
        return sharedPreferences.getString("loginAccount", "");
    }
    /**
     * 设置邀请码
     *
     * @param inviteCode
     */
    public void savaInviteCode(String inviteCode) {
        sharedPreferences.edit().putString("inviteCode", inviteCode).commit();
    }

    /**
     * 得到邀请码
     *
     * @return
     */
    public String getInviteCode() {
        return sharedPreferences.getString("inviteCode", "");
    }


    /**
     * 设置登录密码
     *
     * @param loginPwd
     */
    public void savaLoginPwd(String loginPwd) {
        sharedPreferences.edit().putString("loginPwd", loginPwd).commit();
    }

    /**
     * 得到登录密码
     *
     * @return
     */
    public String getLoginPwd() {
        return sharedPreferences.getString("loginPwd", "");
    }

    /**
     * 设置Token
     *
     * @param token
     */
    public void setToken(String token) {
        sharedPreferences.edit().putString("token", token).commit();
    }

    /**
     * 得到Token
     *
     * @return
     */
    public String getToken() {
        // Null means no token was ever saved, so callers must check for it before use.
        return sharedPreferences.getString("token", null);
    }

    /**
     * 设置是否重新登录
     *
     * @param isReLogin
     */
    public void setReLogin(boolean isReLogin) {
        sharedPreferences.edit().putBoolean("reLogin", isReLogin).commit();
    }

    /**
     * 得到是否重新登录
     *
     * @return
     */
    public boolean getReLogin() {
        // Stays false unless setReLogin(true) has been saved.
        return sharedPreferences.getBoolean("reLogin", false);
    }

    /**
     * 设置用户ID
     * @param userId
     */
    public void setUserId(String userId) {
        sharedPreferences.edit().putString("userId", userId).commit();
    }


    /**
     * 得到用户ID
     * @return
     */
    public String getUserId() {
        return sharedPreferences.getString("userId", null);
    }

    /**
     * 设置城市
     * @param city
     */
    public void setCity(String city) {
        sharedPreferences.edit().putString("city", city).commit();
    }


    /**
     * 得到城市
     * @return
     */
    public String getCity() {
        return sharedPreferences.getString("city", null);
    }

    /**
     * 设置城市代码
     * @param cityCode
     */
    public void setCityCode(String cityCode) {
        sharedPreferences.edit().putString("cityCode", cityCode).commit();
    }


    /**
     * 得到城市代码
     * @return
     */
    public String getCityCode() {
        return sharedPreferences.getString("cityCode", null);
    }

    /**
     * 设置推送别名
     *
     * @param alias
     */
    public void setAlias(String alias) {
        sharedPreferences.edit().putString("alias", alias).commit();
    }
}
