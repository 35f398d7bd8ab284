package com.mirorix.pigeonpost.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.ui.home.activity.TCPActivity;

/**
 * <p>Description: 页面跳转管理类 <p>
 *
 */

public class UIManager {

	/**
	 * 跳转页面
	 * */
	public static void turnToAct(Context context, Class<?> cls){
		// context should be an Activity. Starting an activity from any other Context needs
		// FLAG_ACTIVITY_NEW_TASK, which is not set here.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 跳转页面
	 * */
	public static void turnToAct(Context context, Class<?> cls, Bundle extras){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// A null extras starts the page with no extras, the same as the two-argument form.
		if(extras != null){
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转页面
	 * */
	public static void turnToActForresult(Activity context, Class<?> cls, int intResult, Bundle extras){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		if(extras != null){
			intent.putExtras(extras);
		}
		// intResult comes back in context's onActivityResult so launches can be told apart. Only
		// an Activity receives the result.
		context.startActivityForResult(intent, intResult);
	}

	/**
	 * 跳转页面
	 * */
	public static void turnToActForresult(Activity context, Class<?> cls, int intResult){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		context.startActivityForResult(intent, intResult);
	}

	/**
	 * 跳转 TCPActivity
	 * */
	public static void turnToTCPActivity(Activity context, int type){
		Bundle bundle = new Bundle();
		bundle.putInt(MConstants.KEY_TYPE, type);
		UIManager.turnToAct(context, TCPActivity.class, bundle);
	}

}
