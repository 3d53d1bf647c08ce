/*
 * Declares the app's HTTP endpoints as a Retrofit interface; the model singletons get an
 * implementation from RetrofitWrapper for BASE_URL and forward calls to it. Every method returns
 * an RxJava Observable of BaseResponseBean, typed with a payload bean where one is expected. Three
 * request styles recur: JSON POSTs that take a prebuilt RequestBody, GETs whose arguments become
 * query parameters with userToken carrying the session token, and multipart POSTs that combine a
 * PartMap of text fields with file parts. Paths start with a slash, so Retrofit resolves them
 * against the host root of the base URL.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.api.response.HomeResponseBean;
import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseCommentBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.api.response.ShowRoomResponseBean;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.api.response.UserGiveVipResponse;
import com.mivano.ancientporcelain.api.response.VipBillResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.model.AliPayBean;
import com.mivano.ancientporcelain.model.NewsShareBean;
import com.mivano.ancientporcelain.model.SoldierBean;
import com.mivano.ancientporcelain.model.UpdateBean;
import com.mivano.ancientporcelain.model.VipServiceBean;
import com.mivano.ancientporcelain.model.WechatPayInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 网络请求地址管理
 */
public interface IServiceApi {

    /**
     * 发送验证码
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/sendSmsVerifyCode")
    Observable<BaseResponseBean> sendSMS(@Body RequestBody bodyMap);

    /**
     * 验证码登录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/smsVerifyCodeLogin")
    Observable<BaseResponseBean<LoginResponseBean>> sendSMSLogin(@Body RequestBody bodyMap);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/logout")
    Observable<BaseResponseBean> loginOut(@Body RequestBody bodyMap);


    /**
     * The version check is also a JSON POST, but unlike logout it types the payload as UpdateBean;
     * HomeModel.checkVersion calls it. Because the body is an opaque RequestBody, the interface
     * fixes nothing about which fields the server reads, and the caller must build the JSON
     * itself.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/checkVersion")
    Observable<BaseResponseBean<UpdateBean>> checkVersion(@Body RequestBody bodyMap);

    /**
     * 微信登录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/wechatLogin")
    Observable<BaseResponseBean<LoginResponseBean>> wxLogin(@Body RequestBody bodyMap);

    /**
     * 用户资料
     */
    @GET("/user/getUserDetail")
    Observable<BaseResponseBean<UserDetailResponse>> getUserDetail(@Query("userToken") String token);

    /**
     * 更新用户资料
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/updateUser")
    Observable<BaseResponseBean<UserDetailResponse>> updateUser(@Body RequestBody body);

    /**
     * 更新用户头像
     */
    @Multipart
    @POST("/upload/avatar")
    Observable<BaseResponseBean<UserDetailResponse>> uploadAvatar(@PartMap Map<String, RequestBody> params,
                                                                  @Part MultipartBody.Part body);



    /**
     * 查询生卒
     */
    @GET("/soldier/getSoldierDetail")
    Observable<BaseResponseBean<SoldierBean>> getSoldierDetail(@Query("userToken") String token);

    @Multipart
    @POST("/soldier/addSoldier")
    Observable<BaseResponseBean> addSoldier(@PartMap Map<String, RequestBody> params,
                                            @Part List<MultipartBody.Part> body);

    /**
     * 绑定手机号
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/bindPhoneNo")
    Observable<BaseResponseBean> bindPhoneNo(@Body RequestBody bodyMap);

    /**
     * 意见反馈
     */
    @Multipart
    @POST("/userFeedback/addUserFeedback")
    Observable<BaseResponseBean> addUserFeedback(@PartMap Map<String, RequestBody> params,
                                                   @Part List<MultipartBody.Part> body);

    /**
     * 用户联系
     */
    @Multipart
    @POST("/userContact/addUserContact")
    Observable<BaseResponseBean> addUserContact(@PartMap Map<String, RequestBody> params,
                                               @Part List<MultipartBody.Part> body);

    /**
     * 当前VIP权益
     */
    @GET("/user/getUserGiveVipPage")
    Observable<BaseResponseBean<UserGiveVipResponse>> getUserGiveVipPage(@Query("userToken") String token, @Query("pageSize") int pageSize
    , @Query("startRow") int startRow, @Query("status") int status);


    /**
     * 权益使用
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/useUserGiveVip")
    Observable<BaseResponseBean> useUserGiveVip(@Body RequestBody bodyMap);


    /**
     * 获取展馆列表
     */
    @GET("/showroom/getShowroomPage")
    Observable<BaseResponseBean<ShowRoomResponseBean>> getShowRooms(@Query("userToken") String token, @Query("pageSize") int pageSize
            , @Query("startRow") int startRow, @Query("dynasty") int dynasty);


    @GET("/showroom/getShowroomCollectionPage")
    Observable<BaseResponseBean<CollectionResponse>> getShowroomCollectionPage(@Query("userToken") String token, @Query("pageSize") int pageSize
            , @Query("startRow") int startRow, @Query("showroomId") int showroomId);

    /**
     * The Java parameter names need not match the query keys; the server sees the annotation
     * values. Example: token "t", showroomId 3, collectionId 7, pageSize 10 gives
     * /showroom/getShowroomCollectionDetail?userToken=t&showroomId=3&collectionId=7&pageSize=10,
     * with keys in declaration order. CollectionDetailModel passes its showRoomId argument
     * straight into showroomId.
     */
    @GET("/showroom/getShowroomCollectionDetail")
    Observable<BaseResponseBean<CollectionDetailResponse>> getShowroomCollectionDetail(@Query("userToken") String token, @Query("showroomId") int showroomId
            , @Query("collectionId") int collectionId , @Query("pageSize") int pageSize);


    /**
     * 首页
     */
    @GET("/index/getIndexData")
    Observable<BaseResponseBean<HomeResponseBean>> getHomeLst(@Query("userToken") String token);



    /**
     * 换购列表
     */
    @GET("/news/getNewsPage")
    Observable<BaseResponseBean<NewsResponseBean>> getNewsLst(@Query("userToken") String token,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("startRow") int startRow,
                                                              @Query("nodeTime") String nodeTime);
    /**
     * 换购详情
     */
    @GET("/news/getNewsDetail")
    Observable<BaseResponseBean<NewsDetailResponseBean>> getNewsDetail(@Query("userToken") String token,
                                                                       @Query("newsId") int newsId,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 换购评论列表
     */
    @GET("/news/getNewsCommentPage")
    Observable<BaseResponseBean<NewsDetailCommentPageResponse>> getNewsCommentPage(@Query("userToken") String token,
                                                                                   @Query("newsId") int newsId,
                                                                                   @Query("startRow") int startRow,
                                                                                   @Query("pageSize") int pageSize,
                                                                                   @Query("nodeTime") String nodeTime);
    /**
     * 换购评论回复分页
     */
    @GET("/news/getNewsReplyPage")
    Observable<BaseResponseBean<NewsDetailReplyBean>> getNewsReplyPage(@Query("userToken") String token,
                                                                       @Query("commentId") int commentId,
                                                                       @Query("startRow") int startRow,
                                                                       @Query("pageSize") int pageSize);
    /**
     * 点赞
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/news/addNewsLike")
    Observable<BaseResponseBean<PraiseBean>> addNewsLike(@Body RequestBody bodyMap);

    /**
     * 评论点赞
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/collection/addCollectionLike")
    Observable<BaseResponseBean<PraiseBean>> addCollectionLike(@Body RequestBody bodyMap);


    /**
     * 换购评论
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/news/addNewsComment")
    Observable<BaseResponseBean<NewsResponseCommentBean>> addNewsComment(@Body RequestBody bodyMap);

    /**
     * 藏品评论
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/collection/addCollectionComment")
    Observable<BaseResponseBean<NewsResponseCommentBean>> addCollectionComment(@Body RequestBody bodyMap);

    /**
     * 换购回复
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/news/addNewsReply")
    Observable<BaseResponseBean<NewsResponseRelayBean>> addNewsReply(@Body RequestBody bodyMap);

    /**
     * 藏品回复
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/collection/addCollectionReply")
    Observable<BaseResponseBean<NewsResponseRelayBean>> addCollectionReply(@Body RequestBody bodyMap);


    /**
     * 藏品评论列表
     */
    @GET("/collection/getCollectionCommentPage")
    Observable<BaseResponseBean<NewsDetailCommentPageResponse>> getCollectionCommentPage(@Query("userToken") String token,
                                                                                   @Query("collectionId") int collectionId,
                                                                                   @Query("startRow") int startRow,
                                                                                   @Query("pageSize") int pageSize,
                                                                                   @Query("nodeTime") String nodeTime);

    /**
     * 藏品评论回复分页
     */
    @GET("/collection/getCollectionReplyPage")
    Observable<BaseResponseBean<NewsDetailReplyBean>> getCollectionReplyPage(@Query("userToken") String token,
                                                                       @Query("commentId") int commentId,
                                                                       @Query("startRow") int startRow,
                                                                       @Query("pageSize") int pageSize);


    /**
     * 分享
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/news/addNewsShare")
    Observable<BaseResponseBean<NewsShareBean>> addNewsShare(@Body RequestBody bodyMap);

    /**
     * 获取支付产品与售后
     */
    @GET("/payment/getPaymentProductsAndRemarkList")
    Observable<BaseResponseBean<VipServiceBean>> getPaymentProductsAndRemarkList(@Query("userToken") String token,
                                                                                @Query("type") int type);

    /**
     * 支付宝支付
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/payment/getRechargeAlipayPay")
    Observable<BaseResponseBean<AliPayBean>> getRechargeAlipayPay(@Body RequestBody bodyMap);

    /**
     * 微信支付
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/payment/getRechargeWechatPay")
    Observable<BaseResponseBean<WechatPayInfoBean>> getRechargeWechatPay(@Body RequestBody bodyMap);

    /**
     * 购买页-购买记录
     */
    @GET("/payment/getVipBillPage")
    Observable<BaseResponseBean<VipBillResponseBean>> getVipBillPage(@Query("userToken") String token, @Query("pageSize") int pageSize,
                                                                   @Query("startRow") int startRow);

}
