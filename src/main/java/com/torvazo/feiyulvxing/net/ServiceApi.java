package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.model.BalanceModel;
import com.torvazo.feiyulvxing.model.BannerModel;
import com.torvazo.feiyulvxing.model.CallAuthModel;
import com.torvazo.feiyulvxing.model.ConsumeLogModel;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;
import com.torvazo.feiyulvxing.model.CountryListModel;
import com.torvazo.feiyulvxing.model.CurrencyRateModel;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.model.ProductListModel;
import com.torvazo.feiyulvxing.model.RechargeLogModel;
import com.torvazo.feiyulvxing.model.RechargeOrderModel;
import com.torvazo.feiyulvxing.model.RechargeReceiptModel;
import com.torvazo.feiyulvxing.model.RequestVerificationCodeModel;
import com.torvazo.feiyulvxing.model.TariffsModel;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.torvazo.feiyulvxing.model.TranslationRateModel;
import com.torvazo.feiyulvxing.model.TranslationRemainModel;
import com.torvazo.feiyulvxing.model.UploadImageModel;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.torvazo.feiyulvxing.model.WeatherModel;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * com.torvazo.feiyulvxing.net
 * 请求的接口
 * 网络接口泛型指定
 */
public interface ServiceApi {


    /**
     * 请求验证码
     *
     * @param mobile 手机号
     * @param type   验证码类型
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/sms/captcha")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> requestVerification(@Path("version") String version, @Header("user-agent") String ua, @Field("type") String type, @Field("mobile") String mobile);

    /**
     * 注册
     *
     * @param mobile     手机号
     * @param password   密码
     * @param code       验证码
     * @param invitation 邀请码
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/user")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> registry(@Path("version") String version, @Header("user-agent") String ua, @Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String code, @Field("invitation") String invitation);

    /**
     * 忘记密码
     *
     * @param mobile   手机号
     * @param password 密码
     * @param code     验证码
     * @return
     */
    @FormUrlEncoded
    @PUT("/{version}/user/password")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> retrievePass(@Path("version") String version, @Header("user-agent") String ua, @Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String code);

    /**
     * 用户认证
     *
     * @param auth            认证信息加密
     * @param realName        真实姓名
     * @param certificateType 证件类型
     * @param certificateId   证件号
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/user/certify")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> userCertify(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("realName") String realName, @Field("certificateType") String certificateType, @Field("certificateId") String certificateId);

    /**
     * 上传头像
     *
     * @param auth
     * @param image 用户图像
     * @return
     */
    @Multipart
    @POST("/{version}/user/photo")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<UploadImageModel> uploadJPGImage(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Part("photo\"; filename=\"image.jpg") RequestBody image);

    /**
     * 上传头像
     *
     * @param auth
     * @param image 用户图像
     * @return
     */
    @Multipart
    @POST("/{version}/user/photo")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<UploadImageModel> uploadPNGImage(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Part("photo\"; filename=\"image.png") RequestBody image);

    /**
     * 修改用户信息
     *
     * @param auth     认证信息加密
     * @param nickName 用户昵称
     * @param gender   性别
     * @param age      年龄
     * @return
     */
    @FormUrlEncoded
    @PUT("/{version}/user")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> modifyUserInfo(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("nickname") String nickName, @Field("gender") String gender, @Field("age") String age);

    /**
     * 获取个人信息
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/user")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<UserInfoModel> getUserInfo(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 获取Token
     *
     * @param username 登录名
     * @param password 密码
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/auth/token")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<TokenModel> fetchToken(@Path("version") String version, @Header("user-agent") String ua, @Field("username") String username, @Field("password") String password);

    /**
     * 获取余额
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/account/balance")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<BalanceModel> getBalance(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 获取充值列表
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/account/charge/product")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<ProductListModel> getProducts(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 获取充值订单
     *
     * @param auth      认证信息加密
     * @param productId 充值产品id
     * @param channel   充值渠道
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/account/charge")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RechargeReceiptModel> getRechargeReceipt(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("productId") String productId, @Field("channel") String channel);

    /**
     * 获取充值详情
     *
     * @param auth    认证信息加密
     * @param orderNo 订单号
     * @return
     */
    @GET("/{version}/account/charge/order/{orderNo}")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RechargeOrderModel> getChargeOrder(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Path("orderNo") String orderNo);

    /**
     * 获取充值记录
     *
     * @param auth     认证信息加密
     * @param pageNum  页码
     * @param pageSize 每页显示条数
     * @return
     */
    @GET("/{version}/account/chargeLog")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RechargeLogModel> getChargeLog(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * 获取翻译费率
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/voip/fee/translate")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<TranslationRateModel> getTranslationRate(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 获取消费记录
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/voip/payLog")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<ConsumeLogModel> getPayLog(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * 获取国际资费
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/voip/fee/region")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<TariffsModel> getTariffs(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Query("q") String q);

    /**
     * 获取翻译剩余时间
     *
     * @param auth 认证信息加密
     * @return
     */
    @GET("/{version}/voip/fee")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<TranslationRemainModel> getTranslationRemain(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Query("number") String number);

    /**
     * 用户反馈
     *
     * @param auth
     * @param d
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/feedback")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> feedback(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("description") String description);

    /**
     * 刷新token
     *
     * @param auth
     * @return
     */
    @GET("/{version}/auth/refresh")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<TokenModel> refreshToken(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 退出登录(删除Token)
     *
     * @param auth
     * @return
     */
    @DELETE("/{version}/auth/token")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> deleteToken(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth);

    /**
     * 获取国家列表
     *
     * @return
     */
    @GET("/{version}/country/list")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<CountryListModel> getCountryList(@Path("version") String version, @Header("user-agent") String ua);

    /**
     * 获取国家列表
     *
     * @param q
     * @return
     */
    @GET("/{version}/country/list")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<CountryListModel> getCountryList(@Path("version") String version, @Header("user-agent") String ua, @Query("q") String q);

    /**
     * 根据国家名查询国家应急电话
     *
     * @param name
     * @return
     */
    @GET("/{version}/country/call/{name}")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<CountryEmergencyListModel> getCountryEmergencyList(@Path("version") String version, @Header("user-agent") String ua, @Path("name") String name);

    /**
     * 根据经纬度获取具体位置
     *
     * @param latitude
     * @param longitude
     * @return
     */
    @GET("/{version}/geocode/{longitude},{latitude}")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<GEOModel> geocode(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Path("latitude") String latitude, @Path("longitude") String longitude);

    /**
     * 获取天气
     *
     * @param auth
     * @param chineseName
     * @return
     */
    @GET("/{version}/weather/{city}")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<WeatherModel> getWeather(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Path("city") String chineseName);

    /**
     * 获取首页banner
     *
     * @return
     */
    @GET("/{version}/activity/banner")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<BannerModel> getBanner(@Path("version") String version, @Header("user-agent") String ua);

    /**
     * 挂断时上报通话结果
     *
     * @param auth
     * @param callId 通话ID
     * @param caller 主叫号码
     * @param called 被叫号码
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/voip/call/hangup")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<RequestVerificationCodeModel> sendHangUp(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("callId") String callId, @Field("caller") String caller, @Field("called") String called, @Field("startTime") String startTime, @Field("stopTime") String stopTime, @Field("callTime") String callTime);

    /**
     * 根据被叫号码获取通话授权
     *
     * @param auth
     * @param number 通话号码
     * @return
     */
    @FormUrlEncoded
    @POST("/{version}/voip/call/callAuth")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<CallAuthModel> getCallAuth(@Path("version") String version, @Header("user-agent") String ua, @Header("Authorization") String auth, @Field("number") String number);


    /**
     * 获取汇率
     *
     * @return
     */
    @GET("/{version}/currency/rate/all")
    @Headers("Accept: application/json;charset=UTF-8")
    Observable<CurrencyRateModel> getCurrencyRate(@Path("version") String version, @Header("user-agent") String ua);

}
