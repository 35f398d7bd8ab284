/*
 * Builds one shared Retrofit client and exposes one static method per server endpoint, each
 * returning an RxJava Observable. Each non-upload method puts its arguments into a map and hands
 * it to addParam. addParam wraps that map as a JSON string under biz and adds a timestamp, the
 * device mac, the login token and an MD5 sign. The method then passes the wrapped map to the
 * matching NetAPI call and routes the result through getObservable, so network work runs on the io
 * scheduler and results arrive on the Android main thread. Image uploads skip the wrapping and
 * send multipart parts instead. The static retrofit, api and okHttpClient fields are shared by all
 * calls, and getInstance must run once before any endpoint method because each one reads api
 * directly.
 */
package com.mirorix.pigeonpost.framework.network.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.MacUtils;
import com.mirorix.pigeonpost.framework.utils.Md5Util;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state. The object returned by getInstance only marks that the static Retrofit
 * setup has run, and every request method is static.
 */
public class RetrofitUtils {

    /**
     * Built once by createApi from the base URL and the shared client; it is kept only so that api
     * can be created from it.
     */
    private static Retrofit retrofit;
    /**
     * Retrofit-generated implementation of NetAPI, read by every endpoint method. It stays null
     * until getInstance first runs, so calling an endpoint before that dereferences null and
     * throws a NullPointerException.
     */
    private static NetAPI api;
    /**
     * Lazily created singleton. Once it is non-null, createApi is not run again.
     */
    private static RetrofitUtils instance;
    /**
     * Read only inside createApi, so a new value takes effect only if it is assigned before the
     * first getInstance call. Retrofit rejects a base URL whose path does not end in a slash.
     */
    public static String API_BASE_URL = "http://203.0.113.10:8765/";
    /**
     * 1000 * 30 = 30,000 milliseconds, that is 30 seconds, used as both the connect timeout and
     * the read timeout of the shared client.
     */
    private static long HTTP_CONNECT_TIMEOUT = 1000 * 30;
    /**
     * Cached so every Retrofit request goes through one client, with one connection pool and one
     * logging interceptor.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Returns the cached instance. The first call also fills the static retrofit and api fields,
     * and the endpoint methods depend on that side effect rather than on the returned object.
     */
    public static RetrofitUtils getInstance(){
        if (instance == null){
            instance = createApi();
        }
        return instance;
    }

    private static RetrofitUtils createApi() {
        // The Gson converter turns the Map request bodies into JSON. The RxJava adapter lets
        // NetAPI methods return rx Observables instead of Call objects.
        retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Creates the proxy whose methods the endpoint helpers call. It is stored in a static
        // field, not on the instance returned below.
        api = retrofit.create(NetAPI.class);
        return new RetrofitUtils();
    }

    /**
     * 获取okHttpClient，并且用户debug模式
     * @return
     */
    public static OkHttpClient getOkHttpClient() {
        // A new logger is created on each call, but it is attached only when the client below is
        // first built; later calls discard it.
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // A message of exactly 3000 characters still takes the single-line branch, because
                // the test is strictly greater than.
                if (message.length() > 3000) {

                    // Splits long messages into slices of at most 3000 characters, each logged
                    // with the same prefix. For 7000 characters: i=0 and i=3000 give full slices,
                    // and at i=6000, 9000 is not below 7000, so the tail 6000–7000 is logged.
                    for (int i = 0; i < message.length(); i += 3000) {
                        // Taking the tail branch when i + 3000 reaches the length keeps substring
                        // from running past the end of the string.
                        if (i + 3000 < message.length()) {
                            LogUtils.d("返回数据:" + message.substring(i, i + 3000));
                        } else {
                            LogUtils.d("返回数据:" + message.substring(i, message.length()));
                        }
                    }
                } else {
                    LogUtils.d("返回数据:" + message);
                }
            }
        };
        // Only the first call builds the client. After that the cached one is returned unchanged,
        // whatever logger was just made.
        if (okHttpClient == null) {
            // At BODY level the interceptor passes request and response lines, headers and full
            // bodies through the chunking logger above.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
            //设置 Debug Log 模式
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Read and connect timeouts share the 30-second value. No write timeout is set here,
            // so OkHttp's default applies to writes.
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }

        return okHttpClient;
    }

    /**
     * 获取sign
     * @param biz
     * @param stamp
     * @return
     */
    private static String getSign(String biz, String stamp) throws UnsupportedEncodingException {
        // The sign is the MD5 of the UTF-8 URL-encoded biz JSON, then the timestamp, then a fixed
        // suffix, joined with no separators. For an empty biz "{}" the hashed input starts with
        // "%7B%7D" followed directly by the timestamp digits. It only matches on the server if biz
        // is exactly the string that was sent.
        return Md5Util.getMD5(URLEncoder.encode(biz, "UTF-8") + stamp + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * 添加参数
     * @param jsonBody
     * @param object
     */
    private static void addParam(Map<String, Object> jsonBody, Map<String, Object> object) {
        // Serializes the caller's map once. This exact string is both stored under biz and passed
        // to getSign, so the value sent and the value signed cannot drift apart. Key order follows
        // HashMap iteration, and the sign covers whatever order that produces.
        String biz = new Gson().toJson(object);

        // The business fields reach the server as a JSON string nested in the outer JSON object,
        // for example "biz":"{\"mobile\":\"1\"}", not as a nested object.
        jsonBody.put("biz", biz);
        LogUtils.d("请求参数：" + biz);
        // Read once and reused for the sign, so the timestamp sent and the timestamp signed are
        // the same value.
        String timestamp = DateUtil.getTimestamp();
        jsonBody.put("timestamp", timestamp);
        String mac = MacUtils.getMac();
        jsonBody.put("mac", mac);
        LogUtils.d("请求mac参数：" + mac);
        // A stored token that is null or empty is sent as the literal "0", so a request built
        // without an exception carries a token key even before login.
        if (SharedPrefHelper.getInstance().getToken() == null || SharedPrefHelper.getInstance().getToken().equals("")){
            jsonBody.put("token", "0");
            LogUtils.d("token","请求token：0");
        } else {
            jsonBody.put("token",SharedPrefHelper.getInstance().getToken());
            // Only a masked placeholder is logged; the real token goes into the body.
            LogUtils.d("token","请求token：******");
        }
        // sign is computed after biz and timestamp are fixed. If URL encoding throws, the
        // exception is only printed and the map is sent without a sign key.
        try {
            jsonBody.put("sign", getSign(biz, timestamp));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调度线程(同步/异步)
     * @param observable
     * @return
     */
    private static Observable<?> getObservable(Observable<?> observable) {
        // Nothing runs until something subscribes. The HTTP call then runs on the io scheduler,
        // and onNext, onError and onCompleted are delivered on the Android main thread, so
        // subscribers can update views directly.
        return observable
                .subscribeOn(Schedulers.io())//指定订阅发生在io线程。
                .observeOn(AndroidSchedulers.mainThread());//指定Subscriber的回调发生在main thread。
    }

    /**
     * 上传多张图片
     * @param type
     * @param files
     * @return
     */
    private static List<MultipartBody.Part> getImgList(String type, List<String> files){

        List<MultipartBody.Part> parts;
        // A null or empty list returns null instead of an empty list, and uploads passes that null
        // on to api.uploads.
        if (files != null && files.size() != 0){
            parts = new ArrayList<MultipartBody.Part>();
        } else {
            return null;
        }
        for (int i = 0 ; i < files.size() ; i++){
            // Each path is wrapped as given and its existence is not checked here. OkHttp reads
            // the file contents only when the request body is written.
            File file = new File(files.get(i));
            // 文件类型
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData(type, file.getName(), fileRequestBody));
        }

        return parts;
    }

    /**
     * 上传一张图片
     * @param type
     * @param file
     * @return
     */
    private static MultipartBody.Part getImg(String type, String file){
        MultipartBody.Part part;

        // A null or empty path returns null instead of a part.
        if (!TextUtils.isEmpty(file)){
            File imgFile = new File(file);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
            part = MultipartBody.Part.createFormData(type, imgFile.getName(), fileRequestBody);
        } else {
            return null;
        }

        return part;
    }

    /**
     * 上传多张图片
     * @param files
     * @return
     */
    public static Observable uploads(List<String> files){
        // Every image is sent as a repeated part named files. Upload requests carry no biz,
        // timestamp, mac, token or sign.
        Observable observable = api.uploads(getImgList("files",files));
        return getObservable(observable);
    }

    /**
     * 上传一张图片
     * @param file
     * @return
     */
    public static Observable uploads(String file){
        // Single-image form of the upload. An empty or null path makes getImg return null, and
        // that null is what api.uploads receives.
        Observable observable = api.uploads(getImg("files",file));
        return getObservable(observable);
    }

    /**
     * 登陆
     * @param mobile
     * @param password
     * @return
     */
    public static Observable login(String mobile, String password) {
        // Each endpoint method builds a fresh outer map, so nothing carries over between requests.
        // The catch block only prints, and the request is still made with whatever keys were added
        // before the failure.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);
            biz.put("password", password);

            // mobile and password travel inside the signed biz string, not as top-level keys of
            // the body.
            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.login(jsonBody);
        return getObservable(observable);
    }

    /**
     * 注册
     * @param mobile
     * @param password
     * @param verification
     * @param inviteCode
     * @return
     */
    public static Observable register(String mobile, String password, String verification, String inviteCode) {
        // Same wrapping as login with four fields. No field is checked or filtered here, so an
        // empty inviteCode is passed through as given.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);
            biz.put("password", password);
            biz.put("verification", verification);
            biz.put("inviteCode", inviteCode);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.register(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取验证码
     * @param mobile
     * @return
     */
    public static Observable getcaptcha(String mobile) {
        // Only the mobile number goes into biz; the server side of this call is reached through
        // api.getcaptcha.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.getcaptcha(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取用户信息
     * @param userId
     * @return
     */
    public static Observable info(String userId) {
        // Looks up a user by userId alone; the token added by addParam travels alongside it.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.info(jsonBody);
        return getObservable(observable);
    }

    /**
     * 发票信息保存
     * @param userId
     * @param billType
     * @param money
     * @param name
     * @param identityNumber
     * @param phone
     * @param email
     * @param registerAddress
     * @param registerNumber
     * @param bank
     * @param account
     * @return
     */
    public static Observable billSave(String userId, int billType, String money, String name, String identityNumber,
                                      String phone, String email, String registerAddress, String registerNumber,
                                      String bank, String account) {
        // billType is an int and becomes a JSON number inside biz, while money stays a string
        // exactly as the caller formatted it. The other nine fields are strings copied unchanged.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("billType",billType);
            biz.put("money",money);
            biz.put("name",name);
            biz.put("identityNumber",identityNumber);
            biz.put("phone",phone);
            biz.put("email",email);
            biz.put("registerAddress",registerAddress);
            biz.put("registerNumber",registerNumber);
            biz.put("bank",bank);
            biz.put("account",account);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.billSave(jsonBody);
        return getObservable(observable);
    }

    /**
     * 发票可开额度
     * @param userId
     * @return
     */
    public static Observable amount(String userId) {
        // Sends only userId; the result type is decided by NetAPI.amount.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.amount(jsonBody);
        return getObservable(observable);
    }

    /**
     * 个人信息认证
     * @param userId
     * @param cerId
     * @param cityId
     * @param areaId
     * @param address
     * @param username
     * @param cardno
     * @param frontImage
     * @param behindImage
     * @return
     */
    public static Observable save(String userId, String cerId, String cityId, String areaId, String address,
                                  String username, String cardno, String frontImage, String behindImage) {
        // frontImage and behindImage are plain strings placed in biz. This method sends no file
        // content; only uploads builds multipart parts.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("cerId",cerId);
            biz.put("cityId",cityId);
            biz.put("areaId",areaId);
            biz.put("address",address);
            biz.put("username",username);
            biz.put("cardno",cardno);
            biz.put("frontImage",frontImage);
            biz.put("behindImage",behindImage);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.save(jsonBody);
        return getObservable(observable);
    }

    /**
     * 认证审核失败详情
     * @param cerId
     * @return
     */
    public static Observable authFaildetail(String cerId) {
        // The failure detail is keyed by cerId alone, not by userId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("cerId",cerId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.authFaildetail(jsonBody);
        return getObservable(observable);
    }

    /**
     * 个人信息认证查询
     * @param userId
     * @return
     */
    public static Observable authDetail(String userId) {
        // Queried by userId alone, unlike authFaildetail, which uses cerId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.authDetail(jsonBody);
        return getObservable(observable);
    }

    /**
     * 更新个人信息
     * @param userId
     * @param avatar
     * @param nickname
     * @param sex
     * @param birthday
     * @param phone
     * @param address
     * @param cityId
     * @param areaId
     * @return
     */
    public static Observable updateinfo(String userId, String avatar, String nickname, String sex, String birthday,
                                        String phone, String address, String cityId, String areaId) {
        // All nine fields are sent together on every call, whichever of them actually changed.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("avatar",avatar);
            biz.put("nickname",nickname);
            biz.put("sex",sex);
            biz.put("birthday",birthday);
            biz.put("phone",phone);
            biz.put("address",address);
            biz.put("cityId",cityId);
            biz.put("areaId",areaId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.updateinfo(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取城市列表
     * @return
     */
    public static Observable cityList() {
        // biz is empty here, so the body still carries biz "{}", timestamp, mac, token and a sign
        // computed over "%7B%7D" plus the timestamp and the suffix.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.cityList(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取商圈列表
     * @param cityId
     * @return
     */
    public static Observable areaList(String cityId) {
        // cityId is passed through as a string.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("cityId", cityId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.areaList(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取信息列表
     * @param userId
     * @param page
     * @return
     */
    public static Observable msgList(String userId, int page) {
        // Sends the caller's page number together with MConstants.LIMIT as limit, so the page size
        // is fixed for the whole app. page is not range-checked here.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("page",page);
            biz.put("limit",MConstants.LIMIT);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.msgList(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取某跳信息
     * @param messageId
     * @return
     */
    public static Observable msgDetail(String messageId) {
        // Fetches one message by messageId only.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("messageId",messageId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.msgDetail(jsonBody);
        return getObservable(observable);
    }

    /**
     * 意见反馈
     * @param userId
     * @param content
     * @return
     */
    public static Observable feedback(String userId, String content) {
        // content is sent as given; no length check is made here.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("content",content);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.feedback(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取收/寄件时的地址 && 列表
     * @param userId
     * @param type
     * @return
     */
    public static Observable receiveAddress(String userId, String type) {
        // type is forwarded unchanged and selects between the two kinds of address on the server
        // side.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("type",type);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.receiveAddress(jsonBody);
        return getObservable(observable);
    }

    /**
     * 下单
     * @param userId
     * @param orderType
     * @param receiveId
     * @param receiveName
     * @param receivePhone
     * @param raddressTitle
     * @param raddressDetail
     * @param building
     * @param rlon
     * @param rlat
     * @param sendId
     * @param sendName
     * @param sendPhone
     * @param saddressTitle
     * @param saddressDetail
     * @param sbuilding
     * @param slon
     * @param slat
     * @param distance
     * @param deliverList
     * @param weight
     * @param partTimeType
     * @param partTime
     * @param parkId
     * @param myCoupon
     * @param trip
     * @param remark
     * @param courseMoney
     * @param money
     * @param descList
     * @param priceList
     * @return
     */
    public static Observable receive(String userId, String orderType, String receiveId, String receiveName,
                                     String receivePhone, String raddressTitle, String raddressDetail, String building,
                                     double rlon, double rlat, String sendId, String sendName, String sendPhone,
                                     String saddressTitle, String saddressDetail, String sbuilding, double slon,
                                     double slat, double distance, String deliverList, String weight,
                                     String partTimeType, String partTime, String parkId, String myCoupon,
                                     double trip, String remark, double courseMoney, double money,
                                     String descList, String priceList) {
        // Several keys differ from the parameter names: deliverList is sent as orderGoods,
        // descList as goodsDesc and priceList as goodsPrice. The coordinates, distance, trip,
        // courseMoney and money are doubles and become JSON numbers inside biz.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("orderType",orderType);
            biz.put("receiveId",receiveId);
            biz.put("receiveName",receiveName);
            biz.put("receivePhone",receivePhone);
            biz.put("raddressTitle",raddressTitle);
            biz.put("raddressDetail",raddressDetail);
            biz.put("building",building);
            biz.put("rlon",rlon);
            biz.put("rlat",rlat);
            biz.put("sendId",sendId);
            biz.put("sendName",sendName);
            biz.put("sendPhone",sendPhone);
            biz.put("saddressTitle",saddressTitle);
            biz.put("saddressDetail",saddressDetail);
            biz.put("sbuilding",sbuilding);
            biz.put("slon",slon);
            biz.put("slat",slat);
            biz.put("distance",distance);
            // Renamed key: the value of deliverList goes to the server under orderGoods.
            biz.put("orderGoods",deliverList);
            biz.put("weight",weight);
            biz.put("partTimeType",partTimeType);
            biz.put("partTime",partTime);
            biz.put("parkId",parkId);
            biz.put("myCoupon",myCoupon);
            biz.put("trip",trip);
            biz.put("remark",remark);
            biz.put("courseMoney",courseMoney);
            biz.put("money",money);
            // Renamed keys: descList is sent as goodsDesc and priceList as goodsPrice.
            biz.put("goodsDesc",descList);
            biz.put("goodsPrice",priceList);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.receive(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取我的订单列表
     * @param userId
     * @param orderStatus
     * @param page
     * @return
     */
    public static Observable myOrders(String userId, String orderStatus, int page) {
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            // A null or empty orderStatus leaves the key out of biz entirely instead of sending an
            // empty value. page and limit are sent in every case.
            if (!TextUtils.isEmpty(orderStatus)){
                biz.put("orderStatus", orderStatus);
            }
            biz.put("page",page);
            biz.put("limit",MConstants.LIMIT);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.myOrders(jsonBody);
        return getObservable(observable);
    }

    /**
     * 第一次取消订单次数
     * @param userId
     * @param orderId
     * @return
     */
    public static Observable cancleCount(String userId, String orderId) {
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            // This endpoint takes the order under the key order_id, while the other methods here
            // use orderId.
            biz.put("order_id",orderId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.cancleCount(jsonBody);
        return getObservable(observable);
    }

    /**
     * 个人中心
     * @param userId
     * @return
     */
    public static Observable center(String userId) {
        // Sends only userId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.center(jsonBody);
        return getObservable(observable);
    }

    /**
     * 查询运费
     * @param orderId
     * @return
     */
    public static Observable priceDetail(String orderId) {
        // The freight lookup is keyed by orderId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("orderId",orderId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.priceDetail(jsonBody);
        return getObservable(observable);
    }

    /**
     * 订单详情
     * @param orderId
     * @return
     */
    public static Observable orderDetail(String orderId) {
        // Sends orderId alone; the same key shape as priceDetail and orderAgain.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("orderId",orderId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.orderDetail(jsonBody);
        return getObservable(observable);
    }

    /**
     * 取件点列表
     * @return
     */
    public static Observable parkList() {
        // Like cityList, this sends an empty biz object, so only the common fields and a sign over
        // "%7B%7D" are meaningful.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.parkList(jsonBody);
        return getObservable(observable);
    }

    /**
     * 微信支付标识
     * @param ordernum
     * @param pMoney
     * @return
     */
    public static Observable orderWxsign(String ordernum, String pMoney) {
        // pMoney is a string, so the amount reaches the server in whatever format the caller
        // produced.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("ordernum",ordernum);
            biz.put("pMoney",pMoney);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.orderWxsign(jsonBody);
        return getObservable(observable);
    }

    /**
     * 支付宝支付标识
     * @param ordernum
     * @param pMoney
     * @return
     */
    public static Observable orderZfbsign(String ordernum, String pMoney) {
        // Builds the same body as orderWxsign; only the NetAPI method differs.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("ordernum",ordernum);
            biz.put("pMoney",pMoney);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.orderZfbsign(jsonBody);
        return getObservable(observable);
    }

    /**
     * 忘记密码，获取验证码
     * @param mobile
     * @return
     */
    public static Observable forgetcaptcha(String mobile) {
        // Same body shape as getcaptcha; only the NetAPI call differs.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.forgetcaptcha(jsonBody);
        return getObservable(observable);
    }

    /**
     * 忘记密码
     * @param mobile
     * @param password
     * @param verification
     * @return
     */
    public static Observable updatePassword(String mobile, String password, String verification) {
        // mobile, password and verification all travel inside the signed biz string.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);
            biz.put("password",password);
            biz.put("verification",verification);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.updatePassword(jsonBody);
        return getObservable(observable);
    }

    /**
     * 保存取消原因
     * @param userId
     * @param orderId
     * @param otherReason
     * @param reasonId
     * @return
     */
    public static Observable saveReason(String userId, String orderId, String otherReason, String reasonId) {
        // Sends four fields; the reason text goes under its own key.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("orderId",orderId);
            // otherReason is sent under the key reason.
            biz.put("reason",otherReason);
            biz.put("reasonId",reasonId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.saveReason(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取配送员详情(递件主页面)
     * @param deliverNum
     * @param orderId
     * @return
     */
    public static Observable achievement(String deliverNum, String orderId) {
        // Both deliverNum and orderId are put into biz.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("deliverNum",deliverNum);
            biz.put("orderId",orderId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.achievement(jsonBody);
        return getObservable(observable);
    }

    /**
     * 确认支付获取配送员信息
     * @param deliverNum
     * @return
     */
    public static Observable achievementUser(String deliverNum) {
        // Sends only deliverNum, without an order.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("deliverNum",deliverNum);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.achievementUser(jsonBody);
        return getObservable(observable);
    }

    /**
     * 评价配送员
     * @param userId
     * @param deliverNum
     * @param ordernum
     * @param content
     * @param star
     * @param lis
     * @return
     */
    public static Observable achievementSubmit(String userId, String deliverNum, String ordernum, String content,
                                               int star, JsonArray lis) {
        // star is an int and becomes a JSON number in biz.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("deliverNum",deliverNum);
            biz.put("ordernum",ordernum);
            biz.put("userId",userId);
            biz.put("content",content);
            biz.put("star",star);
            // lis is a Gson JsonArray, so when biz is serialized it appears as a nested JSON array
            // inside the biz string rather than as a quoted string.
            biz.put("lis",lis);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.achievementSubmit(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取可取消订单原因
     * @param userId
     * @return
     */
    public static Observable reason(String userId) {
        // Sends only userId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.reason(jsonBody);
        return getObservable(observable);
    }

    /**
     * 计算派件费用
     * @param weight
     * @param distance
     * @param parkId
     * @param couponId
     * @return
     */
    public static Observable price(String weight, double distance, String parkId, String couponId) {
        // distance is a double and becomes a JSON number. weight, parkId and couponId are strings
        // passed through unchanged.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("weight",weight);
            biz.put("distance",distance);
            biz.put("parkId",parkId);
            biz.put("couponId",couponId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.price(jsonBody);
        return getObservable(observable);
    }

    /**
     * 钱包微信充值
     * @param ordernum
     * @param pMoney
     * @return
     */
    public static Observable walletWxsign(String ordernum, String pMoney) {
        // Same fields as orderWxsign, sent to the wallet top-up endpoint instead.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("ordernum",ordernum);
            biz.put("pMoney",pMoney);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.walletWxsign(jsonBody);
        return getObservable(observable);
    }

    /**
     * 钱包支付宝充值
     * @param ordernum
     * @param pMoney
     * @return
     */
    public static Observable walletZfbsign(String ordernum, String pMoney) {
        // Same body as walletWxsign; only the NetAPI call differs.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("ordernum",ordernum);
            biz.put("pMoney",pMoney);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.walletZfbsign(jsonBody);
        return getObservable(observable);
    }

    /**
     * 保存/更新充值记录
     * @param userId
     * @param money
     * @return
     */
    public static Observable saveRecharge(String userId, double money) {
        // money is a double here, unlike the string pMoney used by the sign methods, so a value of
        // 10 is serialized as 10.0.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("money",money);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.saveRecharge(jsonBody);
        return getObservable(observable);
    }

    /**
     * 钱包-充值记录
     * @param userId
     * @return
     */
    public static Observable recharges(String userId) {
        // No paging fields are sent, unlike msgList and myOrders.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.recharges(jsonBody);
        return getObservable(observable);
    }

    /**
     * 钱包-收支明细
     * @param userId
     * @return
     */
    public static Observable tradeRecords(String userId) {
        // Like recharges, this sends only userId and no page or limit.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.tradeRecords(jsonBody);
        return getObservable(observable);
    }

    /**
     * 钱包-退款记录
     * @param userId
     * @return
     */
    public static Observable refunds(String userId) {
        // Same single-field body as recharges and tradeRecords.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.refunds(jsonBody);
        return getObservable(observable);
    }

    /**
     * 忘记余额支付密码
     * @param userId
     * @param payPassword
     * @param verification 短信验证码
     * @return
     */
    public static Observable password(String userId, String payPassword, String verification) {
        // payPassword and the SMS verification code both go inside the signed biz string.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("payPassword",payPassword);
            biz.put("verification",verification);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.password(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取支付密码验证码
     * @param mobile
     * @return
     */
    public static Observable captcha(String mobile) {
        // Same body shape as getcaptcha and forgetcaptcha; the three differ only in the NetAPI
        // call.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("mobile",mobile);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.captcha(jsonBody);
        return getObservable(observable);
    }

    /**
     * 是否设置了支付密码
     * @param userId
     * @return
     */
    public static Observable isPassword(String userId) {
        // Sends only userId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.isPassword(jsonBody);
        return getObservable(observable);
    }

    /**
     * 验证密码
     * @param userId
     * @param payPassword
     * @return
     */
    public static Observable checkPassword(String userId, String payPassword) {
        // Sends userId and payPassword together.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("payPassword",payPassword);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.checkPassword(jsonBody);
        return getObservable(observable);
    }

    /**
     * 余额支付
     * @param userId
     * @param pMoney
     * @param ordernum
     * @param payPassword
     * @return
     */
    public static Observable balance(String userId, String pMoney, String ordernum, String payPassword) {
        // Combines the payment amount, order number and pay password in one biz; pMoney is a
        // string as in the sign methods.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("pMoney",pMoney);
            biz.put("ordernum",ordernum);
            biz.put("payPassword",payPassword);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.balance(jsonBody);
        return getObservable(observable);
    }

    /**
     * 轮播图
     * @param imageType
     * @return
     */
    public static Observable banner(String imageType) {
        // imageType is forwarded unchanged.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("imageType",imageType);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.banner(jsonBody);
        return getObservable(observable);
    }

    /**
     * 保存收/寄件人信息
     * @param userId
     * @param contactId
     * @param addressTitile
     * @param addressDetail
     * @param lon
     * @param lat
     * @param username
     * @param phone
     * @return
     */
    public static Observable saveContact(String userId, String contactId, String addressTitile, String addressDetail,
                                         double lon, double lat, String username, String phone) {
        // lon and lat are doubles and become JSON numbers inside biz.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("contactId",contactId);
            // The key is spelled addressTitile, the same as the parameter; renaming it would
            // change what the server receives.
            biz.put("addressTitile",addressTitile);
            biz.put("addressDetail",addressDetail);
            biz.put("lon",lon);
            biz.put("lat",lat);
            biz.put("username",username);
            biz.put("phone",phone);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.saveContact(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取常用收件人
     * @param userId
     * @param username
     * @return
     */
    public static Observable contactList(String userId, String username) {
        // Sends userId and username together.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);
            biz.put("username",username);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.contactList(jsonBody);
        return getObservable(observable);
    }

    /**
     * 获取app版本号
     * @return
     */
    public static Observable appversion() {
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            // clientType is the fixed string "1", so it is serialized as a JSON string, not a
            // number.
            biz.put("clientType", "1");

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.appversion(jsonBody);
        return getObservable(observable);
    }

    /**
     * 0米最近的坐标
     * @param lat
     * @param lon
     * @return
     */
    public static Observable thermograph(double lat, double lon) {
        // Takes lat before lon, the reverse of saveContact's parameter order. Both are doubles and
        // become JSON numbers.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("lat",lat);
            biz.put("lon",lon);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.thermograph(jsonBody);
        return getObservable(observable);
    }

    /**
     *  再次寄件
     * @param orderId
     * @return
     */
    public static Observable orderAgain(String orderId) {
        // Sends only orderId.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("orderId",orderId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.orderAgain(jsonBody);
        return getObservable(observable);
    }

    /**
     * 优惠券列表
     * @param userId
     * @return
     */
    public static Observable couponList(String userId) {
        // Sends only userId; no paging.
        Map<String, Object> jsonBody = new HashMap<>();
        try {
            Map<String, Object> biz = new HashMap<>();
            biz.put("userId",userId);

            addParam(jsonBody, biz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable observable = api.couponList(jsonBody);
        return getObservable(observable);
    }

}
