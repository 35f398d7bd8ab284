/*
 * Runtime permission helper shared as one lazily created instance. A check method stores the
 * callback and request code, then either reports success at once or asks the Activity to request
 * permissions; the Activity must forward its onRequestPermissionsResult here to finish the flow.
 * Below Android 6.0 every check passes immediately, since permissions there are granted at
 * install. Because the callback and code live in fields, a second check started before the first
 * answer arrives replaces them, and the first answer is then ignored. A denial reports a readable
 * label for the first refused permission.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查封装
 */

public class PermissionsUtils {
    //工具类实例
    private static PermissionsUtils permissionsUtils;
    //回调
    private IPermissionsResult mPermissionsResult;
    //请求码
    private int mRequestCode = 100;

    //检查权限
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    /**
     * 获取工具类实例
     *
     * @return
     */
    public static PermissionsUtils getInstance() {
        // The instance is created on first use and then reused, so the stored callback and request
        // code are shared by every caller.
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查基本权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void checkBasePermissions(Activity activity, int requestCode, IPermissionsResult result) {
        // These are stored so that onRequestPermissionsResult can later match the code and report
        // to this callback.
        mPermissionsResult = result;
        mRequestCode = requestCode;
        //6.0以下不需要运行时请求权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result.passPermissons(mRequestCode);
        } else {
            //检测当前是否已获得该权限
            List<String> permissions = new ArrayList<>();
            // Only the permissions that are still missing are collected here, and CALL_PHONE is
            // not part of this base set.
            if (ContextCompat.checkSelfPermission(activity, COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(activity, PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(PHONE_STATE);
            }

            // When nothing is missing, no dialog appears and success is reported synchronously,
            // before this method returns.
            if (permissions.size() > 0){
                //如果需要的权限没有被授权，申请权限
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), mRequestCode);
            }else {
                result.passPermissons(requestCode);
            }
        }
    }

    /**
     * 检测权限
     *
     * @param activity       Activity实例
     * @param permissions    申请的权限列表
     * @param requestCode    请求权限的唯一码
     * @param permissonsResult   处理权限请求结果的回调接口
     */
    public void checkPermissions(Activity activity, String[] permissions, int requestCode, IPermissionsResult permissonsResult) {
        mPermissionsResult = permissonsResult;
        mRequestCode = requestCode;
        //6.0以下不需要运行时请求权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissonsResult.passPermissons(mRequestCode);
        } else {
            //检测当前是否已获得该权限
            List<String> unPermissions = new ArrayList<>();
            // The loop counts missing entries only to decide whether to ask; when any entry is
            // missing, the system request below receives the whole input array.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    unPermissions.add(permissions[i]);
                }
            }

            if (unPermissions.size() > 0){
                //如果需要的权限没有被授权，申请权限
                ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
            }else {
                permissonsResult.passPermissons(requestCode);
            }
        }
    }

    /**
     * 此方法需要加在请求框架回调接口方法中
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code are ignored, so the code passed to a check method
        // must match the one the Activity forwards.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // Only the first denied permission is reported before returning, so passPermissons
                // is reached only when no entry in grantResults is a denial.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    LogUtils.d("权限名称:"+permissions[i]+"===不通过");
                    if (WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        mPermissionsResult.forbitPermissons("写入SD卡");
                    } else if (READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                        mPermissionsResult.forbitPermissons("读取SD卡");
                    } else if (PHONE_STATE.equals(permissions[i])) {
                        mPermissionsResult.forbitPermissons("手机号码、IMEI、IMSI");
                    } else if (COARSE_LOCATION.equals(permissions[i])) {
                        mPermissionsResult.forbitPermissons("当前粗略位置");
                    } else if (FINE_LOCATION.equals(permissions[i])) {
                        mPermissionsResult.forbitPermissons("GPS定位");
                    }else {
                        // Permissions without a label here, such as CALL_PHONE, are reported with
                        // an empty string.
                        mPermissionsResult.forbitPermissons("");
                    }
                    return;
                }else {
                    LogUtils.d("权限名称:"+permissions[i]+"===通过");
                }
            }
            mPermissionsResult.passPermissons(mRequestCode);
        }
    }

    /**
     * 检查粗略定位权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekCoarseLocationPermissions(Activity activity, int requestCode, IPermissionsResult result){
        // Each single-permission helper wraps one constant in an array and calls checkPermissions,
        // so it shares the same stored state and result handling.
        checkPermissions(activity,new String[]{COARSE_LOCATION},requestCode,result);
    }

    /**
     * 检查精确定位权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekFineLocationPermissions(Activity activity, int requestCode, IPermissionsResult result){
        checkPermissions(activity,new String[]{FINE_LOCATION},requestCode,result);
    }

    /**
     * 检查写入权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekWriteExteanalPermissions(Activity activity, int requestCode, IPermissionsResult result){
        checkPermissions(activity,new String[]{WRITE_EXTERNAL_STORAGE},requestCode,result);
    }

    /**
     * 检查读取权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekReadExteanalPermissions(Activity activity, int requestCode, IPermissionsResult result){
        checkPermissions(activity,new String[]{READ_EXTERNAL_STORAGE},requestCode,result);
    }

    /**
     * 检查手机状态权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekPhoneStatePermissions(Activity activity, int requestCode, IPermissionsResult result){
        checkPermissions(activity,new String[]{PHONE_STATE},requestCode,result);
    }

    /**
     * 检查电话权限
     * @param activity
     * @param requestCode
     * @param result
     */
    public void chekCallPhonePermissions(Activity activity, int requestCode, IPermissionsResult result){
        checkPermissions(activity,new String[]{CALL_PHONE},requestCode,result);
    }

    /**
     * 权限结果回调接口
     */
    public interface IPermissionsResult {
        /**
         * Receives the request code when every requested permission is granted, or at once below
         * Android 6.0.
         */
        void passPermissons(int requestCode);

        /**
         * Receives a readable name for the first denied permission, or an empty string when that
         * permission has no label.
         */
        void forbitPermissons(String permission);
    }

}
