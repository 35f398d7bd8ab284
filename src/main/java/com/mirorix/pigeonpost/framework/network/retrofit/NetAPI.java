/*
 * Declares the app's server calls as a Retrofit interface: each method is tied to one relative
 * path from NetUrl, Retrofit builds the request from the annotations, and the caller supplies only
 * the parameters. All but three calls are form-encoded POSTs whose fields come from a
 * name-to-value Map; the converted reply arrives as a response bean through an RxJava Observable.
 * The two uploads overloads send multipart bodies instead. download is a plain GET on a given URL
 * that returns the raw body through a Call.
 */
package com.mirorix.pigeonpost.framework.network.retrofit;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.base.UploadResponse;
import com.mirorix.pigeonpost.ui.home.bean.AliPayResponse;
import com.mirorix.pigeonpost.ui.home.bean.AuthDetailsResponse;
import com.mirorix.pigeonpost.ui.home.bean.AuthFailureResponse;
import com.mirorix.pigeonpost.ui.home.bean.BannerResponse;
import com.mirorix.pigeonpost.ui.home.bean.ContactListResponse;
import com.mirorix.pigeonpost.ui.home.bean.HistoryAddressResponse;
import com.mirorix.pigeonpost.ui.home.bean.MsgDetailResponse;
import com.mirorix.pigeonpost.ui.home.bean.MsgResponse;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.home.bean.ParkListResponse;
import com.mirorix.pigeonpost.ui.home.bean.PriceResponse;
import com.mirorix.pigeonpost.ui.home.bean.ThermographResponse;
import com.mirorix.pigeonpost.ui.home.bean.VersionResponse;
import com.mirorix.pigeonpost.ui.home.bean.WechatPayResponse;
import com.mirorix.pigeonpost.ui.login.bean.GetCaptchaResponse;
import com.mirorix.pigeonpost.ui.login.bean.LoginResponse;
import com.mirorix.pigeonpost.ui.mine.bean.AmountResponse;
import com.mirorix.pigeonpost.ui.mine.bean.AreaResponse;
import com.mirorix.pigeonpost.ui.mine.bean.CancelReasonResponse;
import com.mirorix.pigeonpost.ui.mine.bean.CheckPwdResponse;
import com.mirorix.pigeonpost.ui.mine.bean.CityResponse;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MineResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MyCouponResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;
import com.mirorix.pigeonpost.ui.mine.bean.OrderDetailResponse;
import com.mirorix.pigeonpost.ui.mine.bean.OrderListResponse;
import com.mirorix.pigeonpost.ui.mine.bean.PriceDetailResponse;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeRecordResponse;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeResponse;
import com.mirorix.pigeonpost.ui.mine.bean.RefundsRecordResponse;
import com.mirorix.pigeonpost.ui.mine.bean.TradeRecordResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

/**
 * <p>Description: 所有请求接口 <p>
 *
 */

public interface NetAPI {

    @FormUrlEncoded
    @POST(NetUrl.areaList)
    Observable<AreaResponse> areaList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.cityList)
    Observable<CityResponse> cityList(@FieldMap Map<String, Object> map);

    /**
     * register, and each other call typed BaseResponse, gets only a BaseResponse back, with no
     * call-specific bean.
     */
    @FormUrlEncoded
    @POST(NetUrl.register)
    Observable<BaseResponse> register(@FieldMap Map<String, Object> map);

    /**
     * getcaptcha, forgetcaptcha and captcha all parse into GetCaptchaResponse, so a change to that
     * bean touches all three calls.
     */
    @FormUrlEncoded
    @POST(NetUrl.getcaptcha)
    Observable<GetCaptchaResponse> getcaptcha(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.forgetcaptcha)
    Observable<GetCaptchaResponse> forgetcaptcha(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.updatePassword)
    Observable<BaseResponse> updatePassword(@FieldMap Map<String, Object> map);

    /**
     * As with every Observable call here, the request is sent only on subscription, and
     * subscribing twice sends it twice; a second subscription to login posts the credentials
     * again.
     */
    @FormUrlEncoded
    @POST(NetUrl.login)
    Observable<LoginResponse> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.cancleCount)
    Observable<BaseResponse> cancleCount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.parkList)
    Observable<ParkListResponse> parkList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.receiveAddress)
    Observable<HistoryAddressResponse> receiveAddress(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.contactList)
    Observable<ContactListResponse> contactList(@FieldMap Map<String, Object> map);

    /**
     * checkPassword, isPassword and password hit three different wallet paths; only isPassword
     * returns CheckPwdResponse, while the other two return a BaseResponse.
     */
    @FormUrlEncoded
    @POST(NetUrl.checkPassword)
    Observable<BaseResponse> checkPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.isPassword)
    Observable<CheckPwdResponse> isPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.password)
    Observable<BaseResponse> password(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.center)
    Observable<MineResponse> center(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.feedback)
    Observable<BaseResponse> feedback(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.amount)
    Observable<AmountResponse> amount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.info)
    Observable<MyInfoResponse> info(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.updateinfo)
    Observable<BaseResponse> updateinfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.reason)
    Observable<CancelReasonResponse> reason(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.saveReason)
    Observable<BaseResponse> saveReason(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.thermograph)
    Observable<ThermographResponse> thermograph(@FieldMap Map<String, Object> map);

    /**
     * banner, orderAgain and achievementSubmit all parse into BannerResponse, so each reply must
     * fit that bean, and editing the bean affects all three calls.
     */
    @FormUrlEncoded
    @POST(NetUrl.banner)
    Observable<BannerResponse> banner(@FieldMap Map<String, Object> map);

    /**
     * save posts to the certification save path in NetUrl, not to a general-purpose save.
     */
    @FormUrlEncoded
    @POST(NetUrl.save)
    Observable<BaseResponse> save(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.receive)
    Observable<OrdersResponse> receive(@FieldMap Map<String, Object> map);


    @Multipart
    @POST(NetUrl.upload)
    Observable<UploadResponse> uploads(@Part MultipartBody.Part part);

    /**
     * Each list element is sent as its own part, in list order, within one request.
     */
    @Multipart
    @POST(NetUrl.upload)
    Observable<UploadResponse> uploads(@Part List<MultipartBody.Part> file);


    /**
     * achievement and achievementUser share EvaluateResponse but post to different achievement
     * paths.
     */
    @FormUrlEncoded
    @POST(NetUrl.achievement)
    Observable<EvaluateResponse> achievement(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.appversion)
    Observable<VersionResponse> appversion(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.price)
    Observable<PriceResponse> price(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.balance)
    Observable<BaseResponse> balance(@FieldMap Map<String, Object> map);

    /**
     * orderZfbsign and walletZfbsign share AliPayResponse, and orderWxsign and walletWxsign share
     * WechatPayResponse; the order variants post to order paths and the wallet variants to wallet
     * paths.
     */
    @FormUrlEncoded
    @POST(NetUrl.orderZfbsign)
    Observable<AliPayResponse> orderZfbsign(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.orderWxsign)
    Observable<WechatPayResponse> orderWxsign(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.saveContact)
    Observable<BaseResponse> saveContact(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.myOrders)
    Observable<OrderListResponse> myOrders(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.orderDetail)
    Observable<OrderDetailResponse> orderDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.orderAgain)
    Observable<BannerResponse> orderAgain(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.billSave)
    Observable<BaseResponse> billSave(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST(NetUrl.captcha)
    Observable<GetCaptchaResponse> captcha(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.walletZfbsign)
    Observable<AliPayResponse> walletZfbsign(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.walletWxsign)
    Observable<WechatPayResponse> walletWxsign(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.saveRecharge)
    Observable<RechargeResponse> saveRecharge(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.recharges)
    Observable<RechargeRecordResponse> recharges(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.refunds)
    Observable<RefundsRecordResponse> refunds(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.tradeRecords)
    Observable<TradeRecordResponse> tradeRecords(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.msgList)
    Observable<MsgResponse> msgList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.msgDetail)
    Observable<MsgDetailResponse> msgDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.authDetail)
    Observable<AuthDetailsResponse> authDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.authFaildetail)
    Observable<AuthFailureResponse> authFaildetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.achievementUser)
    Observable<EvaluateResponse> achievementUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.achievementSubmit)
    Observable<BannerResponse> achievementSubmit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.priceDetail)
    Observable<PriceDetailResponse> priceDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(NetUrl.couponList)
    Observable<MyCouponResponse> couponList(@FieldMap Map<String, Object> map);



    @GET
    Call<ResponseBody> download(@Url String url);
}
