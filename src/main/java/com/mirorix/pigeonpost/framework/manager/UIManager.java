/*
 * Starts screens by explicit class: each helper builds an Intent aimed at the given class, adds an
 * optional Bundle of extras, and launches it either plainly or, from an Activity, for a result.
 * The screen-specific helpers pack their arguments under MConstants keys and hand off to the
 * generic ones. Each target screen must therefore read the same keys with the same value types.
 */
package com.mirorix.pigeonpost.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.ui.home.activity.TCPActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.SFromAddressActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;

/**
 * <p>Description: 页面跳转管理类 <p>
 *
 */

public class UIManager {

	/**
	 * 跳转页面
	 * */
	public static void turnToAct(Context context, Class<?> cls){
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
		// A null Bundle is allowed and just means the target starts with no extras.
		if(extras != null){
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转页面
	 * */
	public static void turnToActForresult(Activity context, Class<?> cls, int requestCode, Bundle extras){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		if(extras != null){
			intent.putExtras(extras);
		}
		// requestCode comes back in context's onActivityResult so launches can be told apart. Only
		// an Activity receives the result.
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转页面
	 * */
	public static void turnToActForresult(Activity context, Class<?> cls, int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转 TCPActivity
	 * */
	public static void turnToTCPActivity(Activity context, int type){
		Bundle bundle = new Bundle();
		// KEY_TYPE goes in as an int here but as a String in turnToOrdersActivity, so each target
		// must read it with the getter of the matching type, or it gets the default value instead.
		bundle.putInt(MConstants.KEY_TYPE, type);
		UIManager.turnToAct(context, TCPActivity.class, bundle);
	}

	/**
	 * 选择地址: the map picker opens at this point, for a result under requestCode
	 * */
	public static void turnToSelectAddressActivity(Activity context, double lng, double lat, String address, int requestCode){
		Bundle bundle = new Bundle();
		// Parameters arrive as lng then lat; swapping them at a call site opens the picker at the
		// wrong point with no error raised.
		bundle.putDouble(MConstants.KEY_LNG, lng);
		bundle.putDouble(MConstants.KEY_LAT, lat);
		bundle.putString(MConstants.KEY_ADDRES, address);
		turnToActForresult(context, SFromAddressActivity.class, requestCode, bundle);
	}

	/**
	 * 跳转 OrdersActivity: orderType "1" 帮我送, "2" 帮我取, with the sender and the receiver
	 * */
	public static void turnToOrdersActivity(Activity context, String orderType, DeliveryBean from, DeliveryBean to){
		Bundle bundle = new Bundle();
		bundle.putString(MConstants.KEY_TYPE, orderType);
		bundle.putSerializable(MConstants.KEY_FROM_BEAN, from);
		bundle.putSerializable(MConstants.KEY_TO_BEAN, to);
		turnToAct(context, OrdersActivity.class, bundle);
	}

}
