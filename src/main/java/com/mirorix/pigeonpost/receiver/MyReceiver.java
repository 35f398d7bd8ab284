/*
 * Receives JPush broadcasts, parses the JSON extra into jPushBean before looking at the action,
 * then branches on the action. A custom message with type "26" clears the stored token, sets the
 * relogin flag, clears the alias and opens LoginActivity. Received notifications with type "2",
 * "4" or "5" post a MessageEvent with code 124 and the order id, and type "2" also opens
 * PushOrderActivity unless it is already current. An opened notification with type "27" opens
 * OrdersDetailsActivity, and other actions are only logged.
 */
package com.mirorix.pigeonpost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.ui.home.activity.orders.PushOrderActivity;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Assigned only when the extra is non-empty; the type checks in the branches read it.
     */
    private JPushBean jPushBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Parsing happens before the action check, so every branch sees the same bean. A null
        // extras bundle or unparsable JSON throws here and is caught below, so no branch runs.
        try{
            Bundle bundle = intent.getExtras();
            String extra= bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(extra)){
                Gson gson = new Gson();
                jPushBean = gson.fromJson(extra, JPushBean.class);
            }

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
                LogUtils.d("接收到推送下来的自定义消息-------------------------------------------:"+extra);

                if(jPushBean != null){
                    if("26".equals(jPushBean.getType())){
                        // The token and relogin flag are written before LoginActivity starts, so
                        // they are already in place when it opens; key_type 1 is passed to it as
                        // an extra.
                        SharedPrefHelper.getInstance().setToken("");
                        SharedPrefHelper.getInstance().setReLogin(true);
                        JPushInterface.setAliasAndTags(context.getApplicationContext(), "", null, null);
                        LogUtils.d("token","收到单点推送"+SharedPrefHelper.getInstance().getToken());
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("key_type",1);
                        Intent intent2 = new Intent(context, LoginActivity.class);
                        intent2.putExtras(bundle2);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                        // receiver's context; CLEAR_TOP finishes activities above an existing
                        // instance of the target in its task.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.d("收到了自定义通知extra是-------------------------------------------:"+extra);

                if(jPushBean != null){
                    LogUtils.d("收到了自定义通知Type是-------------------------------------------:"+jPushBean.getType());
                    if("2".equals(jPushBean.getType())){
                        // Posted before, and regardless of, the current-activity check below.
                        EventBus.getDefault().post(new MessageEvent<>(124,jPushBean.getOrderId()));
                        // When PushOrderActivity is already the current activity, no new one is
                        // started and only the event above is posted.
                        if(!(AppManager.getAppManager().currentActivity() instanceof PushOrderActivity)){
                            // Every order field goes in as a string extra; a null getter value is
                            // stored as null.
                            Intent intent1 = new Intent(context, PushOrderActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("key_id",jPushBean.getOrderId());
                            bundle1.putString("orderNum",jPushBean.getOrderNum());
                            bundle1.putString("goods",jPushBean.getGoods());
                            bundle1.putString("phone",jPushBean.getPhone());
                            bundle1.putString("serviceCount",jPushBean.getServiceCount());
                            bundle1.putString("name",jPushBean.getName());
                            bundle1.putString("avatar",jPushBean.getAvatar());
                            bundle1.putString("deliverNum",jPushBean.getDeliverNum());
                            intent1.putExtras(bundle1);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                        }
                    }else if("4".equals(jPushBean.getType())){
                        EventBus.getDefault().post(new MessageEvent<>(124,jPushBean.getOrderId()));
                    }else if("5".equals(jPushBean.getType())){
                        EventBus.getDefault().post(new MessageEvent<>(124,jPushBean.getOrderId()));
                    }
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                LogUtils.d("收到了自定义通知extra是-------------------------------------------:"+extra);

                // Guarded on the raw extra rather than on jPushBean; a non-empty extra means
                // fromJson assigned jPushBean above during this call.
                if(!TextUtils.isEmpty(extra)){
                    if("27".equals(jPushBean.getType())){
                        Intent intent1 = new Intent(context, OrdersDetailsActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("key_id",jPushBean.getOrderId());
                        intent1.putExtras(bundle1);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }

                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE,false);
                LogUtils.d(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){
            // malformed or incomplete pushes are ignored
        }

    }
}
