/*
 * Holds the server endpoint paths as string constants for NetAPI's @POST annotations, which accept
 * only compile-time constants. No path has a leading slash, so Retrofit resolves each one under
 * the base URL's path; a leading slash would drop that path and resolve from the host root
 * instead.
 */
package com.mirorix.pigeonpost.framework.network.retrofit;

/**
 * <p>Description: Url <p>
 *
 */

public interface NetUrl {

    /**
     * Every path begins with the same shansong-user segment, so moving the service means editing
     * each entry.
     */
    String areaList = "shansong-user/area/list";

    String cityList = "shansong-user/city/list";

    String register = "shansong-user/register/register";

    String getcaptcha = "shansong-user/register/getcaptcha";

    String forgetcaptcha = "shansong-user/register/forgetcaptcha";

    String updatePassword = "shansong-user/register/updatePassword";

    String login = "shansong-user/login/login";

    String cancleCount = "shansong-user/order/cancleCount";

    String parkList = "shansong-user/park/list";

    String receiveAddress = "shansong-user/order/receiveAddress";

    String contactList = "shansong-user/contact/list";

    String checkPassword = "shansong-user/wallet/checkPassword";

    String isPassword = "shansong-user/wallet/isPassword";

    String password = "shansong-user/wallet/password";

    String center = "shansong-user/user/center";

    /**
     * feedback maps to the fedback/save path; the string must match the server path exactly,
     * spelling included.
     */
    String feedback = "shansong-user/fedback/save";

    String amount = "shansong-user/bill/amount";

    String info = "shansong-user/user/info";

    String updateinfo = "shansong-user/user/updateinfo";

    String reason = "shansong-user/order/reason";

    String saveReason = "shansong-user/order/saveReason";

    String thermograph = "shansong-user/order/thermograph";

    /**
     * banner reads from carousel/list, not from a banner path.
     */
    String banner = "shansong-user/carousel/list";

    String save = "shansong-user/certification/save";

    /**
     * Both NetAPI uploads overloads post to this one path.
     */
    String upload = "shansong-user/image/upload";

    String appversion = "shansong-user/version/appversion";

    String receive = "shansong-user/order/receive";

    String price = "shansong-user/order/price";

    String balance = "shansong-user/order/balance";

    /**
     * These order zfbsign and wxsign paths have wallet twins further down, and each of the four
     * goes to its own NetAPI method.
     */
    String orderZfbsign = "shansong-user/order/zfbsign";

    String orderWxsign = "shansong-user/order/wxsign";

    String saveContact = "shansong-user/contact/save";

    String myOrders = "shansong-user/order/myOrders";

    String orderDetail = "shansong-user/order/detail";

    String orderAgain = "shansong-user/order/orderAgain";

    String billSave = "shansong-user/bill/save";

    String captcha = "shansong-user/wallet/captcha";

    String walletZfbsign = "shansong-user/wallet/zfbsign";

    String walletWxsign = "shansong-user/wallet/wxsign";

    String saveRecharge = "shansong-user/wallet/saveRecharge";

    String recharges = "shansong-user/wallet/recharges";

    String refunds = "shansong-user/wallet/refunds";

    String tradeRecords = "shansong-user/wallet/tradeRecords";

    /**
     * msgList maps to message/mylist.
     */
    String msgList = "shansong-user/message/mylist";

    String msgDetail = "shansong-user/message/detail";

    String authDetail = "shansong-user/certification/detail";

    String authFaildetail = "shansong-user/certification/faildetail";

    String achievementUser = "shansong-user/achievement/user";

    /**
     * achievementSubmit posts to achievement/insert, while achievement uses
     * achievement/achievement.
     */
    String achievementSubmit = "shansong-user/achievement/insert";

    String achievement = "shansong-user/achievement/achievement";

    String priceDetail = "shansong-user/order/priceDetail";

    String couponList = "shansong-user/coupon/list";

}
