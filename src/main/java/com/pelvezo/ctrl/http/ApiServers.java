/*
 * Declares the Retrofit endpoints that MCHHttpManager turns into a proxy, each returning an RxJava
 * Observable of HttpResult whose type argument is the payload the converter decodes. Every method
 * takes its target through @Url, so callers supply the path or full address per call and Retrofit
 * resolves it against the base URL set in MCHHttpManager. Three request shapes recur: form POSTs
 * that send one field named p, GETs whose parameters come from a QueryMap, and multipart POSTs
 * that pair a p part with file parts. With the RxJava call adapter, no request is sent until the
 * Observable is subscribed.
 */
package com.pelvezo.ctrl.http;

import com.pelvezo.ctrl.http.rt.RtBase;
import com.pelvezo.model.http.AuthInfo;
import com.pelvezo.model.http.DictByGPS;
import com.pelvezo.model.http.IdentifyInfo;
import com.pelvezo.model.http.LoginInfo;
import com.pelvezo.model.http.UpdateInfo;
import com.pelvezo.model.http.UploadPic;
import com.pelvezo.model.http.UserStatus;
import com.pelvezo.model.pages.AddBankEntry;
import com.pelvezo.model.pages.Announcement;
import com.pelvezo.model.pages.Card;
import com.pelvezo.model.pages.Dict;
import com.pelvezo.model.pages.FinancialEntry;
import com.pelvezo.model.pages.GoodsEntry;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.Label;
import com.pelvezo.model.pages.Meeting;
import com.pelvezo.model.pages.MeetingAuthorization;
import com.pelvezo.model.pages.MeetingShareInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.ReportInfo;
import com.pelvezo.model.pages.Schedule;
import com.pelvezo.model.pages.TipsInfo;
import com.pelvezo.model.pages.UserInfo;
import com.pelvezo.model.pages.VipEntry;
import com.pelvezo.model.pages.ZXTableInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Callers reach these methods through MCHHttpManager.getApiServers(), which returns the proxy as a
 * raw type. A QueryMap argument turns each entry into a query parameter, and Retrofit rejects a
 * null map or a null value when it builds the request, so build maps without nulls. A null p in
 * the form methods is skipped, leaving that field out of the body. Methods declared to return raw
 * HttpResult hand the converter no payload type, so callers should read only the envelope from
 * them.
 */
public interface ApiServers<T extends RtBase> {

    /**
     * 获取城市列表
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Dict>>> getCity(@Url String url, @Field("p") String p);

    /**
     * 获取最新版本信息
     */
    @GET
    Observable<HttpResult<TipsInfo.Upgrade>> isNeedUpdate(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 根据用户地理位置获取城市
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<DictByGPS>> getCityByGPS(@Url String url, @Field("p") String p);

    /**
     * 获取指定城市的会议列表
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Meeting>>> getMeetings(@Url String url, @Field("p") String p);

    /**
     * Form POST that sends the caller-built string as field p and decodes the reply's payload as
     * UserStatus. The interface places no format on p. Each form method here shares that one-field
     * contract, so any extra parameter has to be packed into p by the caller or carried in the url
     * string passed as the first argument.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<UserStatus>> getUserInfoStatus(@Url String url, @Field("p") String p);

    /**
     * 检查更新
     */
    @GET
    Observable<HttpResult<UpdateInfo>> getUpdateInfo(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取待处理订单数量
     */
    @GET
    Observable<HttpResult<TipsInfo.UndealCount>> getForDealOrderCount(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<LoginInfo>> login(@Url String url, @Field("p") String p);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<LoginInfo>> register(@Url String url, @Field("p") String p);

    /**
     * The only method whose sole parameter is the address. It issues a GET to url as given, and
     * since there is no QueryMap to append one, any query string must already be part of that
     * string. The payload is decoded as a list of Card, the same element type that getTicketsType
     * and getParticipantStatus return over form POSTs, so one Card mapping serves all three.
     */
    @GET
    Observable<HttpResult<List<Card>>> getQRCheck(@Url String url);

    /**
     * 商圈入驻
     */
    @GET
    Observable<HttpResult<List<String>>> shopApply(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 添加收款码
     */
    @GET
    Observable<HttpResult<List<String>>> addCard(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 银行卡开户行信息表
     */
    @GET
    Observable<HttpResult<AddBankEntry>> getBanksInfo(@Url String url, @QueryMap Map<String, String> options);

    /**
     * GET whose QueryMap entries become the query string. The payload is decoded as a list of
     * strings, the same result shape that shopApply, addCard, setVipDiscount and withDraw declare,
     * so one List<String> mapping in the converter covers all of them. Parameter order in the url
     * follows the map's own iteration order.
     */
    @GET
    Observable<HttpResult<List<String>>> addJGID(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 查看余额
     */
    @GET
    Observable<HttpResult<FinancialEntry>> getFinancialIndex(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 查看卡列表
     */
    @GET
    Observable<HttpResult<FinancialEntry.CardListEntry>> myCard(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 查看我的收益
     */
    @GET
    Observable<HttpResult<ReportInfo>> getMyFinancial(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 设置会员折扣
     */
    @GET
    Observable<HttpResult<List<String>>> setVipDiscount(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 修改商品状态
     */
    @GET
    Observable<HttpResult<String>> setGoodsStatus(@Url String url, @QueryMap Map<String, String> options);

    /**
     * GET that declares a raw HttpResult, so only the envelope is meaningful to callers. The same
     * raw form is used by orderServe, acceptOrder, modifyOrder and upluploadCard, and by form
     * POSTs that return no payload, such as checkTicket and the meeting-authorization calls.
     * Parameters travel in the QueryMap, one query parameter per entry.
     */
    @GET
    Observable<HttpResult> destroyTable(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 取消会员折扣
     */
    @GET
    Observable<HttpResult<List<String>>> cancelVipDiscount(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 提现申请
     */
    @GET
    Observable<HttpResult<List<String>>> withDraw(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 发送验证码
     */
    @GET
    Observable<HttpResult<List<String>>> sendMsgCode(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 发送会员卡验证码
     */
    @GET
    Observable<HttpResult<List<String>>> sendMsgCodeVip(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 校验二维码
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> checkTicket(@Url String url, @Field("p") String p);

    /**
     * 重新发送通知
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> resendAttendee(@Url String url, @Field("p") String p);

    /**
     * 获取入场券
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Card>>> getTicketsType(@Url String url, @Field("p") String p);

    /**
     * 获取日程表
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Schedule>> getSchedule(@Url String url, @Field("p") String p);

    /**
     * 获取抽奖列表
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Schedule.Awardinfo>>> getLotteryList(@Url String url, @Field("p") String p);

    /**
     * 获取会议的参会人员
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Card>>> getParticipantStatus(@Url String url, @Field("p") String p);

    /**
     * 设置通知状态
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> setShowEnroll(@Url String url, @Field("p") String p);

    /**
     * 设置会议状态
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> setShowEnrollInfo(@Url String url, @Field("p") String p);

    /**
     * 获取会议权限
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<MeetingAuthorization>>> getMeetAuthorization(@Url String url, @Field("p") String p);

    /**
     * 新增会议权限
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> addMeetAuthorization(@Url String url, @Field("p") String p);

    /**
     * 删除会议权限
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> delMeetAuthorization(@Url String url, @Field("p") String p);

    /**
     * 更新会议权限
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> updMeetAuthorization(@Url String url, @Field("p") String p);

    /**
     * 确认用户人数
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> checkApply(@Url String url, @Field("p") String p);

    /**
     * 重新发送密码
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> resendPassword(@Url String url, @Field("p") String p);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> feedBack(@Url String url, @Field("p") String p);

    /**
     * 设置详细地址
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> setUserInformation(@Url String url, @Field("p") String p);

    /**
     * 获取会议的公告
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Announcement>>> getAnnouncement(@Url String url, @Field("p") String p);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<UserInfo>> getUserInformation(@Url String url, @Field("p") String p);

    /**
     * 获取验证信息
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<AuthInfo>> getAuthInfo(@Url String url, @Field("p") String p);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> changePassword(@Url String url, @Field("p") String p);

    /**
     * 登录
     */
    @GET
    Observable<HttpResult<LoginInfo>> SQLogin(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 上传图片
     */
    @Multipart
    @POST
    Observable<HttpResult<List<UploadPic>>> uploadPicture(@Url String url, @Part("p") RequestBody body, @Part MultipartBody.Part[] files);

    /**
     * 上传用户头像
     */
    @Multipart
    @POST
    Observable<HttpResult<UploadPic>> uploadUserPhoto(@Url String url, @Part("p") RequestBody body, @Part MultipartBody.Part file);

    /**
     * 获取验证信息
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<IdentifyInfo>> getIndentify(@Url String url, @Field("p") String p);

    /**
     * PUSH标签
     **/

    /**
     * 新建标签
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> addLabel(@Url String url, @Field("p") String p);

    /**
     * 更新标签
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> editLabel(@Url String url, @Field("p") String p);

    /**
     * 删除标签内用户
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> deleteLabelUser(@Url String url, @Field("p") String p);

    /**
     * 删除标签
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> deleteLabel(@Url String url, @Field("p") String p);

    /**
     * 删除用户
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> deleteUserInfo(@Url String url, @Field("p") String p);

    /**
     * 获取标签
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<Label>>> getAllLabel(@Url String url, @Field("p") String p);

    /**
     * 标签排序
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> sortLabel(@Url String url, @Field("p") String p);

    /**
     * 获取会议分享信息
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<MeetingShareInfo>> getMeetingShare(@Url String url, @Field("p") String p);

    /**
     * 获取会议信息
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Meeting>> getMeetInfo(@Url String url, @Field("p") String p);

    /**
     * GET with a QueryMap that, like destroyTable, expects no typed payload. A caller that needs
     * data back from this endpoint has to declare HttpResult of that payload type here, because
     * the converter decodes only into the type written in the signature.
     */
    @GET
    Observable<HttpResult> orderServe(@Url String url, @QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST
    Observable<HttpResult<UpdateInfo>> postData(@Url String url, @FieldMap Map<String, String> options);

    /**
     * 获取菜单
     */
    @GET
    Observable<HttpResult<List<GoodsEntry.MenuInfo>>> getMenu(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 新增会议
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Meeting>> publishMeet(@Url String url, @Field("p") String p);

    /**
     * 获取会员信息
     */
    @GET
    Observable<HttpResult<VipEntry.VipInfo>> getVipInfo(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取订单详情
     */
    @GET
    Observable<HttpResult<OrderEntry.OrderDetail>> getOrderDetail(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取订单列表
     */
    @GET
    Observable<HttpResult<List<OrderEntry.OrderInfo>>> getOrders(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 订单支付
     */
    @GET
    Observable<HttpResult<OrderEntry.OrderPrintDetail>> orderPay(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 接单
     */
    @GET
    Observable<HttpResult> acceptOrder(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 修改菜品
     */
    @GET
    Observable<HttpResult> modifyOrder(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取打印信息
     */
    @GET
    Observable<HttpResult<OrderEntry.OrderPrintInfo>> getPrintInfo(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取店铺餐台
     */
    @GET
    Observable<HttpResult<GoodsInfo.AllTableInfo>> getShopTables(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取餐台信息
     */
    @GET
    Observable<HttpResult<ZXTableInfo>> getTableInfo(@Url String url, @QueryMap Map<String, String> options);

    @Multipart
    @POST
    Observable<HttpResult> upluploadCard(@Url String url, @Part("p") RequestBody body, @Part MultipartBody.Part file);

    /**
     * 提交订单
     */
    @GET
    Observable<HttpResult<OrderEntry.OrderPrintDetail>> submitOrders(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取商品信息
     */
    @GET
    Observable<HttpResult<GoodsInfo.GoodsInfoCreateMod>> getGoodsInfo(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取菜品属性
     */
    @GET
    Observable<HttpResult<GoodsInfo.MenuAttrMod>> getMenuAttr(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 提交新增或编辑的商品
     */
    @Multipart
    @POST
    Observable<HttpResult<List<String>>> commitAddEditGoods(@Url String url, @Part("p") RequestBody body, @Part MultipartBody.Part file);

    /**
     * 提交新增或编辑的商品
     */
    @GET
    Observable<HttpResult<List<String>>> commitAddEditGoods(@Url String url, @QueryMap Map<String, String> options);

    /**
     * 获取商品信息
     */
    @GET
    Observable<HttpResult<GoodsInfo>> getGoods(@Url String url, @QueryMap Map<String, String> options);

}
