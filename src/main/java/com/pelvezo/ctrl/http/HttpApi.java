/*
 * Wraps every server call the app makes behind one method per operation, building each request
 * from the caller's arguments plus the session and device data held by the shared application
 * object. Two request styles are used. The meeting and user-centre calls serialize a JSONObject
 * into a string body keyed by uid and token, while the ordering, menu and financial calls send a
 * flat String map carrying the loginid, pid, comid, shopid, roleid, tokentime and token session
 * block. Each request method hands its payload to the service returned by MCHHttpManager, runs the
 * network work on the RxJava io scheduler, and delivers results to the caller's BaseSubscriber on
 * the Android main thread. Session fields are read at call time, so login must have filled
 * userInfo before any session-bound method runs.
 */
package com.pelvezo.ctrl.http;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.model.http.AuthInfo;
import com.pelvezo.model.http.IdentifyInfo;
import com.pelvezo.model.http.LoginInfo;
import com.pelvezo.model.http.MeetNotice;
import com.pelvezo.model.http.UpdateInfo;
import com.pelvezo.model.http.UploadPic;
import com.pelvezo.model.pages.AddBankEntry;
import com.pelvezo.model.pages.Card;
import com.pelvezo.model.pages.FinancialEntry;
import com.pelvezo.model.pages.GoodsEntry;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.Label;
import com.pelvezo.model.pages.Meeting;
import com.pelvezo.model.pages.MeetingAuthorization;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.ReportInfo;
import com.pelvezo.model.pages.TipsInfo;
import com.pelvezo.model.pages.UserInfo;
import com.pelvezo.model.pages.VipEntry;
import com.pelvezo.model.pages.ZXTableInfo;
import com.pelvezo.utils.AppUtils;
import com.pelvezo.utils.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取服务器数据
 *
 */
public class HttpApi {
    /**
     * Application object read on every call for userInfo (uid, token and the ordering session
     * block) and phoneInfo (machine id, version values, OS). Nothing is cached here, so a later
     * login or token refresh on this object is picked up by the next request without rebuilding
     * HttpApi.
     */
    private PelveZoApplication mContext;

    /**
     * Keeps the application reference only. No request is made and nothing is read until a method
     * is called, so it is fine to construct this before the user is logged in.
     */
    public HttpApi(PelveZoApplication context) {
        this.mContext = context;
    }

    /**
     * Turns an image address into a proxied display URL whose v parameter is MD5.encode of the
     * current uid concatenated with the raw address. A null or empty address yields "" instead of
     * a URL, so callers can test the result with TextUtils.isEmpty.
     */
    public String subGetUrl(String url) {
        String curl = "";
        if (!TextUtils.isEmpty(url)) {
            // Uri.encode escapes the address so reserved characters such as '&' or '?' cannot
            // split the outer query string. The hash is taken over the unencoded address. For uid
            // 42 and address a.jpg it is MD5.encode("42a.jpg").
            curl = String.format("http://show.cardhost.example/?c=1&u=%s&v=%s&errpic=0", Uri.encode(url),
                    MD5.encode(mContext.userInfo.uid + url));
        }
        return curl;
    }

    /**
     * Builds the same signed URL as subGetUrl, with the same empty-input rule and the same
     * uid-plus-address hash, and appends one extra cutpic=2 query parameter. Keep the two builders
     * in step if the signing scheme changes.
     */
    public String subGetQUrl(String url) {
        String curl = "";
        if (!TextUtils.isEmpty(url)) {
            curl = String.format("http://show.cardhost.example/?c=1&u=%s&v=%s&errpic=0&cutpic=2",
                    Uri.encode(url), MD5.encode(mContext.userInfo.uid + url));
        }
        return curl;
    }


    /**
     * 请求更新信息
     *
     * @param subscriber
     */
    public void getUpdateInfo(BaseSubscriber<HttpResult<UpdateInfo>> subscriber) {
        // Uses a raw untyped HashMap because it mixes an Integer (uid) with String values. Unlike
        // the other map-based calls, nothing from userInfo is sent.
        Map params = new HashMap<>();
        // uid and token are fixed literals rather than session values, so the update check can run
        // before anyone has logged in.
        params.put("uid", 111);
        params.put("token", "add");
        // phoneInfo.m_version is put as-is here, while the other map-based calls wrap it in
        // String.valueOf.
        params.put("version", mContext.phoneInfo.m_version);
        params.put("apptype", "1");
        params.put("action", "version");
        params.put("verch", "sxp");

        // Each request in this class follows this chain. The call is made on the io scheduler so
        // nothing blocks the UI thread, and observeOn moves onNext, onError and onCompleted back
        // to the main thread so subscribers may touch views directly.
        MCHHttpManager.getInstance().getApiServers().getUpdateInfo("http://api.orderhost.example/sys/pass.php", params)
                .subscribeOn(Schedulers.io())
                //在主线程里处理
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 登录
     *
     * @param username           账号
     * @param checkIdentifyCode  校验码
     * @param password           密码
     * @param subscriber
     */
    public void subLogin(String username, String checkIdentifyCode, String password, BaseSubscriber<HttpResult<LoginInfo>> subscriber) {
        // The login body is built as JSON and sent as a string. It carries the device machine id,
        // the distribution channel from AppUtils and the network version value m_versionNet, not
        // m_version.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "login");
            jsonObject.put("imgcode", checkIdentifyCode); //验证码
            jsonObject.put("mid", mContext.phoneInfo.m_machine_id);
            jsonObject.put("account", username);
            // usertype is put as the number 1 here. getParticipantStatus sends it as the string
            // "1", which org.json serializes differently (1 versus "1").
            jsonObject.put("usertype", 1);
            jsonObject.put("pwd", password);
            jsonObject.put("channel", AppUtils.getChannel(mContext));
            jsonObject.put("version", mContext.phoneInfo.m_versionNet);
            jsonObject.put("client", "Mobile");

        } catch (JSONException e) {
            // A JSONException only gets logged. The request below is still sent with whatever keys
            // were put before the failure, so the subscriber sees the server's response to a
            // partial body instead of a local error. The same pattern holds in each JSON-building
            // method.
            e.printStackTrace();
        }

        // login, identify, register, password recovery and password change all post to the same
        // signup endpoint. The server tells them apart by the action key in the body.
        MCHHttpManager.getInstance().getApiServers().login("http://api.orderhost.example/meet/app/signup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 请求图片验证码
     *
     * @param type
     * @param subscriber
     */
    public void requestIdentify(String type, BaseSubscriber<HttpResult<IdentifyInfo>> subscriber) {
        // Requests an image verification code for this device. The returned code is what subLogin,
        // requestRegister step 1 and resendPassword later send as imgcode, always alongside the
        // same machine id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mContext.phoneInfo.m_machine_id);
            jsonObject.put("type", type);
            jsonObject.put("action", "getimgcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The service method is spelled getIndentify. Use that exact name when changing or
        // searching the service interface.
        MCHHttpManager.getInstance().getApiServers().getIndentify("http://api.orderhost.example/meet/app/signup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 注册
     *
     * @param registerStep       注册步骤
     * @param username           账号
     * @param checkIdentifyCode  验证码
     * @param generatedCode      生成码
     * @param password           密码
     * @param subscriber
     */
    public void requestRegister(int registerStep, String username, String checkIdentifyCode, String generatedCode, String password, BaseSubscriber<HttpResult<LoginInfo>> subscriber) {
        // One method drives a three-step registration, each step a separate request whose action
        // and fields are chosen by registerStep. machine id is sent in every step. Only the
        // parameters relevant to the chosen step are read, so, for example, password is ignored
        // unless registerStep is 3.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mContext.phoneInfo.m_machine_id);
            // A registerStep outside 1 to 3 matches no case. The request then goes out with only
            // mid and no action key.
            switch (registerStep) {
                // Step 1 sends the account with the image code the user typed, passed in
                // generatedCode, not checkIdentifyCode.
                case 1: //请求验证码
                    jsonObject.put("action", "reg_mobno");
                    jsonObject.put("account", username);
                    jsonObject.put("imgcode", generatedCode);
                    break;
                // Step 2 sends the SMS code the user received, taken from checkIdentifyCode under
                // the key vcode. generatedCode is not used in this step.
                case 2: //验证短信验证码
                    jsonObject.put("action", "reg_verifycode");
                    jsonObject.put("account", username);
                    jsonObject.put("vcode", checkIdentifyCode);
                    break;
                // Step 3 sends the chosen password for the same account. The LoginInfo result type
                // is shared by all three steps.
                case 3://注册完成，创建用户
                    jsonObject.put("action", "reg_password");
                    jsonObject.put("account", username);
                    jsonObject.put("pwd", password);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The subscriber is typed HttpResult<LoginInfo> for every step, so step 1 and 2 handlers
        // must cope with a response that may not carry login data.
        MCHHttpManager.getInstance().getApiServers().register("http://api.orderhost.example/meet/app/signup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 重新请求密码
     *
     * @param username
     * @param generatedCode 生成验证码
     */
    public void resendPassword(String username, String generatedCode, BaseSubscriber<HttpResult> subscriber) {
        // Password recovery needs no session. The account, the image code the user typed and the
        // device machine id are enough.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "password_find");
            jsonObject.put("imgcode", generatedCode); //验证码
            jsonObject.put("mid", mContext.phoneInfo.m_machine_id);
            jsonObject.put("account", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().resendPassword("http://api.orderhost.example/meet/app/signup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 修改密码
     *
     * @param oldPsw     原密码
     * @param newPsw     新密码
     * @param subscriber
     */
    public void changePassword(String oldPsw, String newPsw, BaseSubscriber<HttpResult> subscriber) {
        // Requires a logged-in session because uid and token come from userInfo. Note the key
        // naming: the new password goes under pwd and the old one under oldpwd, the opposite of
        // what the parameter order suggests.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "password_modify");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("pwd", newPsw);
            jsonObject.put("oldpwd", oldPsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().changePassword("http://api.orderhost.example/meet/app/signup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 用户个人资料设置
     *
     * @param userInfo
     * @param subscriber
     */
    public void setUserInformation(UserInfo userInfo, BaseSubscriber subscriber) {
        // Profile update that only sends fields the user actually filled. uid, token and action
        // are always included, so a UserInfo with every field empty still produces a valid request
        // that changes nothing on the client side.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "updateinfo");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            // Each field is guarded with TextUtils.isEmpty, which covers both null and "", so
            // blank form inputs are left out of the body rather than sent as empty strings. Adding
            // a new profile field means adding another guarded put here.
            if (!TextUtils.isEmpty(userInfo.name)) {
                jsonObject.put("name", userInfo.name);
            }
            if (!TextUtils.isEmpty(userInfo.idcard)) {
                jsonObject.put("idcard", userInfo.idcard);
            }
            if (!TextUtils.isEmpty(userInfo.duty)) {
                jsonObject.put("duty", userInfo.duty);
            }
            if (!TextUtils.isEmpty(userInfo.coname)) {
                jsonObject.put("coname", userInfo.coname);
            }
            if (!TextUtils.isEmpty(userInfo.email)) {
                jsonObject.put("email", userInfo.email);
            }
            if (!TextUtils.isEmpty(userInfo.areacode)) {
                jsonObject.put("areacode", userInfo.areacode);
            }
            if (!TextUtils.isEmpty(userInfo.areaname)) {
                jsonObject.put("areaname", userInfo.areaname);
            }
            if (!TextUtils.isEmpty(userInfo.mobile1)) {
                jsonObject.put("mobile1", userInfo.mobile1);
            }
            if (!TextUtils.isEmpty(userInfo.mobile2)) {
                jsonObject.put("mobile2", userInfo.mobile2);
            }
            if (!TextUtils.isEmpty(userInfo.tel1)) {
                jsonObject.put("tel1", userInfo.tel1);
            }
            if (!TextUtils.isEmpty(userInfo.tel2)) {
                jsonObject.put("tel2", userInfo.tel2);
            }
            if (!TextUtils.isEmpty(userInfo.fax)) {
                jsonObject.put("fax", userInfo.fax);
            }
            if (!TextUtils.isEmpty(userInfo.coaddr)) {
                jsonObject.put("coaddr", userInfo.coaddr);
            }
            if (!TextUtils.isEmpty(userInfo.cowebs)) {
                jsonObject.put("cowebs", userInfo.cowebs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent to the user-centre endpoint, the same one used by getUserInformation,
        // getUserInfoStatus and deleteUserInfo.
        MCHHttpManager.getInstance().getApiServers().setUserInformation("http://api.orderhost.example/meet/app/usercenter.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 获取用户个人资料
     *
     * @param subscriber
     */
    public void getUserInformation(BaseSubscriber subscriber) {
        // Fetches the profile of the logged-in user. Only session identity is sent, so the server
        // decides which record to return from uid and token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getinfo");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getUserInformation("http://api.orderhost.example/meet/app/usercenter.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 获取用户个人信息状态
     *
     * @param subscriber
     */
    public void getUserInfoStatus(BaseSubscriber subscriber) {
        // Same shape as getUserInformation, differing only in the action value getstatus.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getstatus");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getUserInfoStatus("http://api.orderhost.example/meet/app/usercenter.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 获取会议通知或修改公告
     *
     * @param type       类型
     * @param meetId     会议id
     * @param noticeId   通知id
     * @param noticeInfo 通知内容
     * @param subscriber
     */
    public void getMeetNotice(int type, String meetId, String noticeId, String noticeInfo, BaseSubscriber<HttpResult<List<MeetNotice>>> subscriber) {
        // One method covers four notice operations selected by type: 1 fetches notices for meetId,
        // 2 and 3 send noticeId with noticeInfo under different actions, and 4 deletes by
        // noticeId. Arguments not used by the chosen type are ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            // The four checks are independent ifs, so at most one matches. A type outside 1 to 4
            // sends only uid and token with no action.
            if (type == 1) {
                jsonObject.put("action", "getmeetnotice");
                jsonObject.put("meetid", meetId);
            }
            // For type 2, meetId is not sent. The notice is identified by noticeId alone.
            if (type == 2) {
                jsonObject.put("action", "upmeetnotice");
                jsonObject.put("noticeid", noticeId);
                jsonObject.put("noticeinfo", noticeInfo);
            }
            // Type 3 sends the same fields as type 2 and differs only by its action value.
            if (type == 3) {
                jsonObject.put("action", "addselmeetnotice");
                jsonObject.put("noticeid", noticeId);
                jsonObject.put("noticeinfo", noticeInfo);
            }
            // Type 4 needs only noticeId. noticeInfo and meetId are ignored.
            if (type == 4) {
                jsonObject.put("action", "delnotice");
                jsonObject.put("noticeid", noticeId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Observable comes from the service's getUserInfoStatus method, pointed at the notice
        // endpoint. The subscriber's generic type is what callers rely on for the notice list.
        MCHHttpManager.getInstance().getApiServers().getUserInfoStatus("http://api.orderhost.example/meet/app/meetnotice.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 上传头像
     *
     * @param file
     * @param subscriber
     */
    public void uploadHeadPhoto(File file, int type, BaseSubscriber subscriber) {
        // Uploads one image as a multipart request with two parts: the file under the form name
        // attach, and a text part holding uid, token and type as a JSON string. type is passed
        // through unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // OkHttp reads the file when the request body is written on the io thread, not here. The
        // file must still exist and be readable at that moment, and a missing file surfaces
        // through the subscriber's error path.
        RequestBody picRequest = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part picBody = MultipartBody.Part.createFormData("attach", file.getName(), picRequest);
        // The metadata part is declared as multipart/form-data even though it holds JSON text. The
        // server reads it as a form field value, so its content type is not meant to be
        // application/json.
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), jsonObject.toString());

        // Avatar, picture and card uploads go to a separate upload host, not the API host used by
        // the rest of this class.
        MCHHttpManager.getInstance().getApiServers().uploadUserPhoto("http://upload.sdk.cardhost.example/meetupload.php", description, picBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * POST 上传图片
     *
     * @param files
     * @param type
     * @param subscriber
     */
    public void uploadPicture(List<File> files, int type, BaseSubscriber<HttpResult<List<UploadPic>>> subscriber) {
        // Uploads several images in one multipart request, plus the same uid, token and type
        // description part as uploadHeadPhoto. The result lists one UploadPic per uploaded file as
        // returned by the server.
        JSONObject jsonObject = new JSONObject();
        // The array is sized from the list before any work is done. An empty list gives a
        // zero-length array, and the request is still sent with only the description part.
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Files keep the list's order. Index i in the list becomes part attach+i, so callers can
        // match results to files by position only if the server preserves that order.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody picRequest = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Part names are numbered from zero. Three files become attach0, attach1 and attach2,
            // each carrying the file's own name as its filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("attach" + i, file.getName(),
                    picRequest);
            parts[i] = part;
        }

        RequestBody des = RequestBody.create(MediaType.parse("multipart/form-data"), jsonObject.toString());
        // The parts array is passed as varargs-style multipart parts alongside the description
        // body.
        MCHHttpManager.getInstance().getApiServers().uploadPicture("http://upload.sdk.cardhost.example/meetupload.php", des, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 上传名片
     *
     * @param file
     * @param uuid       手机生成ID
     * @param source     数据来源
     * @param subscriber
     */
    public void uploadCard(File file, String uuid, Integer source, BaseSubscriber subscriber) {

        // Uploads a business-card image. The caller supplies a phone-generated uuid that later
        // identifies the card, for example in deleteUserInfo. The description part also carries
        // the source code, the device OS and the client send time.
        JSONObject jsonObject = new JSONObject();
        try {
            // apptime is in whole seconds, truncating milliseconds. 12345678 ms becomes 12345.
            long timestamp = System.currentTimeMillis() / 1000;
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uuid", uuid);
            // type is the fixed literal "m" for every card upload from this client.
            jsonObject.put("type", "m");
            jsonObject.put("source", source);
            jsonObject.put("os", mContext.phoneInfo.m_mobile_system);
            jsonObject.put("apptime", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same two-part layout as uploadHeadPhoto: file under attach, JSON metadata as a text
        // part.
        RequestBody picRequest = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part picBody = MultipartBody.Part.createFormData("attach", file.getName(), picRequest);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), jsonObject.toString());

        // The service method name upluploadCard is spelled that way. Keep it in sync with the
        // service interface.
        MCHHttpManager.getInstance().getApiServers().upluploadCard("http://upload.sdk.cardhost.example/meetindex.php", description, picBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /**
     * 请求城市
     *
     * @param areacode
     * @param subscriber
     */
    public void getCity(String areacode, BaseSubscriber subscriber) {
        // Looks up area data for the given areacode. The code is passed through unvalidated, so an
        // empty or null code is the server's to interpret (org.json drops a key whose value is
        // null).
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("areacode", areacode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getCity("http://api.orderhost.example/dict/get_area_dict_meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 根据经纬度获取当前地区
     *
     * @param lng
     * @param lat
     * @param subscriber
     */
    public void getCityByGPS(String lng, String lat, BaseSubscriber subscriber) {
        // Coordinates travel as strings exactly as the caller formatted them. No parsing or range
        // check is done on the client, so precision and decimal format are set by whoever builds
        // lng and lat.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getCityByGPS("http://api.orderhost.example/dict/get_areacord_bygps_meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除用户名片
     *
     * @param mcCardId
     * @param subscriber
     */
    public void deleteUserInfo(String mcCardId, BaseSubscriber subscriber) {
        // Deletes a card by the id the caller passes, sent under the key uuid, which is the same
        // key uploadCard uses for the phone-generated card id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("action", "delcard");
            jsonObject.put("uuid", mcCardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().deleteUserInfo("http://api.orderhost.example/meet/app/usercenter.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取会议列表
     *
     * @param subscriber
     */
    public void getMeetings(BaseSubscriber subscriber) {
        // Lists meetings for the logged-in user. No paging or filter parameters are sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getmeet");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getMeetings("http://api.orderhost.example/meet/app/meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 根据meetid获取会议信息
     *
     * @param meetId
     * @param subscriber
     */
    public void getMeetInfo(String meetId, BaseSubscriber subscriber) {
        // Fetches one meeting by meetId on the meeting endpoint that also serves getMeetings,
        // setShowEnroll, setShowEnrollInfo and publishMeet.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getmeetinfo");
            jsonObject.put("meetid", meetId);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getMeetInfo("http://api.orderhost.example/meet/app/meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取参会人员
     *
     * @param meetId
     * @param subscriber
     */
    public void getParticipantStatus(String meetId, BaseSubscriber subscriber) {
        // Requests the enrollment list for a meeting. usertype is sent as the string "1" and
        // enrolltype as an empty string, both fixed here rather than supplied by the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getenrollall");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("usertype", "1");
            jsonObject.put("meetid", meetId);
            jsonObject.put("enrolltype", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getParticipantStatus("http://api.orderhost.example/meet/app/enroll.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置与会人员聊天群组
     *
     * @param meetId
     * @param groupid
     * @param type
     * @param subscriber
     */
    public void requestAttendeeback(String meetId, String groupid, String type, BaseSubscriber subscriber) {
        // Sends the group id and type for a meeting's chat group. The three values are passed
        // through unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("meetid", meetId);
            jsonObject.put("groupid", groupid);
            jsonObject.put("type", type);
            jsonObject.put("action", "setchatgroup");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The service method used is resendAttendee, which differs from this method's own name.
        MCHHttpManager.getInstance().getApiServers().resendAttendee("http://api.orderhost.example/meet/app/chatgroup.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 添加/修改标签
     *
     * @param label      标签
     * @param subscriber
     */
    public void editLabel(Label label, BaseSubscriber subscriber) {
        // Creates or updates a tag from a Label object. labelname, meetid and labelid come
        // straight from the object, so a null labelid is dropped from the body by org.json rather
        // than sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "uplabel");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("labelname", label.labelname);
            jsonObject.put("meetid", label.meetid);
            jsonObject.put("labelid", label.labelid);
            // uidarr is wrapped in a JSONArray so it serializes as a JSON array inside the body,
            // not as a quoted string. A null uidarr would fail inside the JSONArray constructor
            // before the request is built.
            jsonObject.put("uidarr", new JSONArray(label.uidarr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().editLabel("http://api.orderhost.example/meet/app/tag.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 标签排序
     *
     * @param meetId
     * @param rankList
     * @param subscriber
     */
    public void sortLabel(String meetId, List<String> rankList, BaseSubscriber subscriber) {
        // Sends the new tag order for a meeting. The list's order is the order sent, so position 0
        // is the first entry in uprankdata.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "uprank");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
            // Like editLabel, the list becomes a nested JSON array, not a joined string.
            jsonObject.put("uprankdata", new JSONArray(rankList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().sortLabel("http://api.orderhost.example/meet/app/tag.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取所有标签
     *
     * @param meetId
     * @param subscriber
     */
    public void getAllLabel(String meetId, BaseSubscriber subscriber) {
        // Fetches all tags for one meeting from the same tag endpoint used by editLabel, sortLabel
        // and deleteLabel.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "gettag");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getAllLabel("http://api.orderhost.example/meet/app/tag.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 删除标签
     *
     * @param meetId
     * @param labelId
     * @param subscriber
     */
    public void deleteLabel(String meetId, String labelId, BaseSubscriber subscriber) {
        // Deletes a tag. Both labelId and meetId are sent, so the caller must know which meeting
        // the tag belongs to.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "deltag");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("labelid", labelId);
            jsonObject.put("meetid", meetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().deleteLabel("http://api.orderhost.example/meet/app/tag.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置代报名告示
     *
     * @param meetId
     * @param showEnrollInfo
     * @param subscriber
     */
    public void setShowEnrollInfo(String meetId, String showEnrollInfo, BaseSubscriber subscriber) {
        // Stores the display text for a meeting under meetshowenrollinfo. The text is sent as-is,
        // with no length or emptiness check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "upshowenrollinfo");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
            jsonObject.put("meetshowenrollinfo", showEnrollInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().setShowEnrollInfo("http://api.orderhost.example/meet/app/meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置是否可以代报名
     *
     * @param meetId
     * @param showEnroll
     * @param subscriber
     */
    public void setShowEnroll(String meetId, String showEnroll, BaseSubscriber subscriber) {
        // Sets the show-enroll value for a meeting. It is a String passed straight through, so the
        // caller decides the encoding of the value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "upshowenroll");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
            jsonObject.put("meetshowenroll", showEnroll);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().setShowEnroll("http://api.orderhost.example/meet/app/meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 验证票状态
     *
     * @param card
     * @param subscriber
     */
    public void checkTicket(Card card, BaseSubscriber subscriber) {
        // Checks a scanned ticket using meetid and qrcodeid read from the Card. The card must be
        // non-null, since its fields are read inside the try, which only catches JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "checkqrcode");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", card.meetid);
            jsonObject.put("qrcodeid", card.qrcodeid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().checkTicket("http://api.orderhost.example/meet/app/qrcode.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 审批
     *
     * @param enrollId
     * @param status
     * @param subscriber
     */
    public void checkApply(String enrollId, String status, BaseSubscriber subscriber) {
        // Updates one enrollment's status. enrollId and status are both caller strings, and the
        // status values are defined by the server.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "updenroll");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("enrollid", enrollId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().checkApply("http://api.orderhost.example/meet/app/enroll.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取参会人员信息
     *
     * @param subscriber
     */
    public void getCardInfo(String status, BaseSubscriber subscriber) {
        // Sends action updenroll with only a status and no enrollid, through the same service
        // method and endpoint as checkApply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "updenroll");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().checkApply("http://api.orderhost.example/meet/app/enroll.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 根据二维码解析情况查询用户信息
     *
     * @param qrCode
     * @param subscriber
     */
    public void getQRCheck(String qrCode, BaseSubscriber<HttpResult<List<Card>>> subscriber) {
        // Unlike the other meeting calls, no body or session fields are built here. The raw
        // scanned string is handed straight to the service's getQRCheck, which decides how it
        // becomes a request.
        MCHHttpManager.getInstance().getApiServers().getQRCheck(qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 获取票种或时间表
     *
     * @param meetId
     * @param type
     * @param subscriber
     */
    public void getTicketsType(String meetId, String type, BaseSubscriber subscriber) {
        // Fetches all items of a given type for a meeting. The type string chooses which list the
        // server returns, as the doc comment describes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getall");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getTicketsType("http://api.orderhost.example/meet/app/qrcode.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取分享图片或分享详情
     *
     * @param action
     * @param meetId
     * @param subscriber
     */
    public void getMeetingShare(String action, String meetId, BaseSubscriber subscriber) {
        // The action is supplied by the caller rather than fixed, so this one method serves every
        // operation on the share endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getMeetingShare("http://api.orderhost.example/meet/app/share.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 反馈
     *
     * @param content
     * @param subscriber
     */
    public void feedBack(String content, BaseSubscriber subscriber) {
        // Feedback sends uid but no token, so it does not depend on a valid session token. os and
        // ver are fixed literals, and verno uses phoneInfo.m_versionCode, a different version
        // field from the other calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "feedback");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("os", "android");
            jsonObject.put("ver", "meet");
            jsonObject.put("verno", mContext.phoneInfo.m_versionCode);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().feedBack("http://api.orderhost.example/sys/feedback_meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 请求日程
     *
     * @param subscriber
     */
    public void requestSchedule(String action, String meetID, BaseSubscriber subscriber) {
        // The action comes from the caller, letting one method serve each operation on the
        // timetable endpoint for the given meeting.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("action", action);
            jsonObject.put("meetid", meetID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getSchedule("http://api.orderhost.example/meet/app/meettimetable.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 创建/更新会议
     *
     * @param meeting
     * @param subscriber
     */
    public void publishMeet(Meeting meeting, BaseSubscriber subscriber) {
        // Sends the full meeting form with action addmeet. The doc comment covers both create and
        // update, and meetid is read from the Meeting object either way. org.json drops any key
        // whose value is null, so an unset meetid is simply absent from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("action", "addmeet");
            jsonObject.put("meetid", meeting.meetid);
            jsonObject.put("meettitle", meeting.meettitle);
            jsonObject.put("meetinfo", meeting.meetinfo);
            jsonObject.put("meetsponintro", meeting.meetsponintro);
            // Background and logo are taken from meeting.meetbackgroundurlId and
            // meeting.meetlogoId. Whatever those fields hold at call time is what the server
            // receives under meetbackground and meetlogo.
            jsonObject.put("meetbackground", meeting.meetbackgroundurlId);
            jsonObject.put("meetlogo", meeting.meetlogoId);
            jsonObject.put("meetspon", meeting.meetspon);
            jsonObject.put("meetaddress", meeting.meetaddress);
            jsonObject.put("meetshowstarttime", meeting.meetshowstarttime);
            jsonObject.put("meetshowendtime", meeting.meetshowendtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().publishMeet("http://api.orderhost.example/meet/app/meet.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取公告
     *
     * @param meetId
     * @param subscriber
     */
    public void getAnnouncement(String meetId, BaseSubscriber subscriber) {
        // Sends action getmeetnotice for a meeting to the notice endpoint, the same action and
        // fields as getMeetNotice with type 1, but through the service's getAnnouncement method
        // and with an untyped subscriber.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getmeetnotice");
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("meetid", meetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MCHHttpManager.getInstance().getApiServers().getAnnouncement("http://api.orderhost.example/meet/app/meetnotice.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 我的管理员授权列表
     *
     * @param meetId
     * @param subscriber
     */
    public void getAuthInfo(String meetId, BaseSubscriber<HttpResult<AuthInfo>> subscriber) {
        // Fetches the authorization overview for a meeting. The result is parsed as AuthInfo per
        // the subscriber's type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("action", "authinfo");
            jsonObject.put("meetid", meetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().getAuthInfo("http://api.orderhost.example/meet/app/meetauth.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 被授权人权限明细
     *
     * @param meetId     MeetID
     * @param subscriber
     */
    public void getMeetAuthorization(String meetId, BaseSubscriber subscriber) {
        // Fetches the authorization details for a meeting with action getauthinfo on the same
        // endpoint as getAuthInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("meetid", meetId);
            jsonObject.put("action", "getauthinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().getMeetAuthorization("http://api.orderhost.example/meet/app/meetauth.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 取消授权
     *
     * @param authID     授权ID
     * @param meetID     MeetID
     * @param subscriber
     */
    public void delMeetAuthorization(String authID, String meetID, BaseSubscriber subscriber) {
        // Removes one authorization, identified by authID within meetID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("authid", authID);
            jsonObject.put("meetid", meetID);
            jsonObject.put("action", "delauth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().delMeetAuthorization("http://api.orderhost.example/meet/app/meetauth.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 添加授权
     *
     * @param meetAuthorization
     * @param subscriber
     */
    public void addMeetAuthorization(MeetingAuthorization meetAuthorization, BaseSubscriber subscriber) {
        // Creates an authorization from the object's meetid, authuid, authinfo and the startdt and
        // enddt range, passed through without checking that start precedes end.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("action", "addauth");
            jsonObject.put("meetid", meetAuthorization.meetid);
            jsonObject.put("authuid", meetAuthorization.authuid);
            jsonObject.put("authinfo", meetAuthorization.authinfo);
            jsonObject.put("startdt", meetAuthorization.startdt);
            jsonObject.put("enddt", meetAuthorization.enddt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().addMeetAuthorization("http://api.orderhost.example/meet/app/meetauth.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新授权
     *
     * @param meetAuthorization
     * @param subscriber
     */
    public void updMeetAuthorization(MeetingAuthorization meetAuthorization, BaseSubscriber subscriber) {
        // Sends the same fields as addMeetAuthorization plus authid, with action updauth. The
        // server picks the operation from the action value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("action", "updauth");
            jsonObject.put("meetid", meetAuthorization.meetid);
            jsonObject.put("authuid", meetAuthorization.authuid);
            jsonObject.put("authinfo", meetAuthorization.authinfo);
            jsonObject.put("startdt", meetAuthorization.startdt);
            jsonObject.put("enddt", meetAuthorization.enddt);
            // authid identifies which existing authorization the update targets.
            jsonObject.put("authid", meetAuthorization.authid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().addMeetAuthorization("http://api.orderhost.example/meet/app/meetauth.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 中奖人名单
     *
     * @param timetableId
     * @param subscriber
     */
    public void getLotteryList(String timetableId, BaseSubscriber subscriber) {
        // Fetches the award list for one timetable entry by timetableid, not by meeting id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mContext.userInfo.token);
            jsonObject.put("uid", mContext.userInfo.uid);
            jsonObject.put("timetableid", timetableId);
            jsonObject.put("action", "getawardlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCHHttpManager.getInstance().getApiServers().getLotteryList("http://api.orderhost.example/meet/app/meetlottery.php", jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 登录
     * @param accountName
     * @param machineId
     * @param pwd
     * @param subscriber
     */
    public void SQLogin(String accountName, String machineId, String pwd, BaseSubscriber<HttpResult<LoginInfo>> subscriber) {

        // Form-map login for the ordering service. Credentials go as username and password with
        // act=login, and the result is parsed as LoginInfo. The session fields the map-based calls
        // later send come from userInfo, which this method does not write.
        Map<String, String> map = new HashMap<>();
        map.put("act", "login");
        map.put("username", accountName);
        map.put("password", pwd);
        // String.valueOf is used because m_version may not be a String, and the map holds String
        // values only.
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().SQLogin("http://api.orderhost.example/account/login.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取饭店今日、明日的菜品列表
     * @param subscriber
     */
    public void getGoods(BaseSubscriber<HttpResult<GoodsInfo>> subscriber) {

        // Each map-based ordering call sends this same session block: loginid, pid, comid, shopid,
        // roleid, tokentime and token from userInfo, plus the app version. A null session field
        // goes into the HashMap as a null value, so userInfo has to be filled by a successful
        // login first.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getgoods");
        // The session fields are copied at call time. A request built before a session update
        // keeps the old values.
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getGoods("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取所有订单列表（待处理、处理中、已完成、已取消）
     * @param subscriber
     */
    public void getOrders(String orderType, BaseSubscriber<HttpResult<List<OrderEntry.OrderInfo>>> subscriber) {

        // The caller's orderType is sent as ordertype to pick which order list comes back. The
        // values follow the statuses named in the doc comment.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getshoporder");
        map.put("ordertype", orderType);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getOrders("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取订单详情
     * @param subscriber
     */
    public void getOrderDetail(String orderID, BaseSubscriber<HttpResult<OrderEntry.OrderDetail>> subscriber) {

        // Fetches one order's detail by orderid on the ordering endpoint shared by most order and
        // VIP calls.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getorderdetail");
        map.put("orderid", orderID);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getOrderDetail("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 提交订单
     * @param subscriber
     */
    public void submitOrders(String orderId, String tableId, String peopleNum, String chooseGoods, String comment, BaseSubscriber<HttpResult<OrderEntry.OrderPrintDetail>> subscriber) {

        // Submits an order. tableId, peopleNum and orderId are each put only when non-null, so
        // absent values are not sent at all. chooseGoods and comment are put unconditionally, even
        // when null.
        Map<String, String> map = new HashMap<>();
        map.put("act", "submitorder");
        // Leaving a key out rather than sending null lets the same method serve both a new order
        // (no orderId) and an addition to an existing one.
        if (tableId != null) {
            map.put("tableid", tableId);
        }
        if (peopleNum != null) {
            map.put("peoplenum", peopleNum);
        }
        // chooseGoods is a single pre-serialized string. This method does not build or check its
        // format.
        map.put("choosegoods", chooseGoods);
        if (orderId != null) {
            map.put("orderid", orderId);
        }
        map.put("comment", comment);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().submitOrders("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 订单结账、并取得xml打印明细
     * @param subscriber
     */
    public void orderPay(String orderId, String payType, String pay_receive, String amount, String discount,
                         String memo, String phone, String vipmoney, String waiter,
                         BaseSubscriber<HttpResult<OrderEntry.OrderPrintDetail>> subscriber) {

        // Settles an order and expects print details back. Every payment argument is put
        // unconditionally, so nulls go into the map as null values.
        Map<String, String> map = new HashMap<>();
        map.put("act", "orderpay");
        map.put("orderid", orderId);
        map.put("memo", memo);
        map.put("paytype", payType);
        // The key for the received amount keeps its underscore form, pay_receive, unlike the other
        // lowercase keys.
        map.put("pay_receive", pay_receive);
        map.put("amount", amount);
        map.put("phone", phone);
        map.put("vipmoney", vipmoney);
        map.put("waiter", waiter);
        // The discount argument is sent under discount_amount, not discount. setVipDiscount is the
        // call that uses the plain discount key.
        map.put("discount_amount", discount);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().orderPay("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 订单上菜
     * @param subscriber
     */
    public void orderServe(String orderId, String orderDetailId,
                           BaseSubscriber<HttpResult> subscriber) {

        // Marks an order line as served. Both the order id and the detail line id are needed to
        // identify the line.
        Map<String, String> map = new HashMap<>();
        map.put("act", "servedorder");
        map.put("orderid", orderId);
        map.put("orderdetailid", orderDetailId);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().orderServe("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 订单接受
     * @param subscriber
     */
    public void acceptOrder(String orderId,
                            BaseSubscriber<HttpResult<OrderEntry.OrderDetail>> subscriber) {

        // Accepts an order and expects the order detail back, typed the same as getOrderDetail.
        Map<String, String> map = new HashMap<>();
        map.put("act", "acceptorder");
        map.put("orderid", orderId);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().acceptOrder("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 销桌
     * @param subscriber
     */
    public void destroyTable(String orderId,
                             BaseSubscriber<HttpResult<OrderEntry.OrderDetail>> subscriber) {

        // Sends the orderid with act destorytable, spelled as written, and expects an OrderDetail
        // result.
        Map<String, String> map = new HashMap<>();
        map.put("act", "destorytable");
        map.put("orderid", orderId);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().destroyTable("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 我的报表
     * @param subscriber
     */
    public void getMyFinancial( BaseSubscriber<HttpResult<ReportInfo>> subscriber) {

        // Requests the report data for the logged-in shop. Only the session block is sent, so the
        // scope comes from the session fields.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getmyfinancial");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getMyFinancial("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 取得xml打印明细
     * @param subscriber
     */
    public void getPrintInfo(String orderId,
                             BaseSubscriber<HttpResult<OrderEntry.OrderPrintInfo>> subscriber) {

        // Fetches print details for an existing order without paying, unlike orderPay, which
        // returns print details as part of settling.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getprintinfo");
        map.put("orderid", orderId);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getPrintInfo("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 订单修改
     * @param subscriber
     */
    public void modifyOrder(String orderId, String orderDetail,
                            BaseSubscriber<HttpResult> subscriber) {

        // orderDetail is an already-serialized string passed through unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("act", "modifyorder");
        map.put("orderid", orderId);
        map.put("orderdetail", orderDetail);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().modifyOrder("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * (合并、并单)桌台信息查询
     * @param subscriber
     */
    public void getTableInfo(String tableId,
                             BaseSubscriber<HttpResult<ZXTableInfo>> subscriber) {

        // Looks up one table by tableid. The act value is camel-cased getTableInfo, unlike the
        // lowercase act values elsewhere, and must be sent exactly.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getTableInfo");
        map.put("tableid", tableId);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getTableInfo("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改菜品状态(售卖、售罄)
     * @param subscriber
     */
    public void setGoodsStatus(String goodsId, String oprType, BaseSubscriber<HttpResult<String>> subscriber) {

        // Changes one dish's status. oprType selects the operation, per the doc comment on-sale or
        // sold-out, and the result is typed as a plain String.
        Map<String, String> map = new HashMap<>();
        map.put("act", "setgoodsstatus");
        map.put("goodsid", goodsId);
        map.put("oprtype", oprType);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().setGoodsStatus("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 菜品管理
     * @param subscriber
     */
    public void getMenu(String goodsStatus, BaseSubscriber<HttpResult<List<GoodsEntry.MenuInfo>>> subscriber) {

        // Lists menu items filtered by the caller's goodsStatus, returning MenuInfo entries.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getmenu");
        map.put("goodsstatus", goodsStatus);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getMenu("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 首页取得待处理订单数量
     * @param subscriber
     */
    public void getForDealOrderCount(BaseSubscriber<HttpResult<TipsInfo.UndealCount>> subscriber) {

        // Fetches the pending-order count for the home screen, parsed as TipsInfo.UndealCount.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getfordealordercount");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getForDealOrderCount("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 是否需要版本更新
     * @param subscriber
     */
    public void isNeedUpdate(String version,
                             BaseSubscriber<HttpResult<TipsInfo.Upgrade>> subscriber) {

        // Unlike its siblings, this sends the caller's version argument instead of
        // phoneInfo.m_version, and the map holds no second version entry. Callers must pass the
        // version to compare.
        Map<String, String> map = new HashMap<>();
        map.put("act", "isneedupdate");
        map.put("version", version);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        MCHHttpManager.getInstance().getApiServers().isNeedUpdate("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



    /**
     * 店申请提交
     * @param subscriber
     */
    public void shopApply(String city, String name, String mobile,
                          BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Submits a shop application with city, name and mobile alongside the session block.
        Map<String, String> map = new HashMap<>();
        map.put("act", "shopapply");
        map.put("city", city);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().shopApply("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 账户相关进入首页
     * @param subscriber
     */
    public void getFinancialIndex( BaseSubscriber<HttpResult<FinancialEntry>> subscriber) {

        // Opens the account section with act=index on the financial endpoint shared by the bank,
        // code and withdrawal calls below.
        Map<String, String> map = new HashMap<>();
        map.put("act", "index");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getFinancialIndex("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 银行列表
     * @param subscriber
     */
    public void getBanksInfo( BaseSubscriber<HttpResult<AddBankEntry>> subscriber) {

        // Fetches the bank list used when adding a card, parsed as AddBankEntry.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getbanksinfo");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getBanksInfo("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送认证码
     * @param subscriber
     */
    public void sendMsgCode(BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Asks the financial endpoint to send a verification code. The code then goes into addCard
        // or withDraw as verifyCode, and no phone number is sent, so the recipient is resolved
        // from the session.
        Map<String, String> map = new HashMap<>();
        map.put("act", "sendmsgcode");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().sendMsgCode("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 添加银行卡
     * @param subscriber
     */
    public void addCard(String cardNo, String bankCode, String bankName, String province, String specName, String verifyCode,
                        BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Adds a bank card. All six card fields plus the verification code from sendMsgCode are
        // put unconditionally, so nulls reach the map as null values.
        Map<String, String> map = new HashMap<>();
        map.put("act", "addcard");
        map.put("cardno", cardNo);
        map.put("bankcode", bankCode);
        map.put("bankname", bankName);
        map.put("province", province);
        map.put("specname", specName);
        map.put("verifycode", verifyCode);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().addCard("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 我的银行帐号
     * @param subscriber
     */
    public void myCard(BaseSubscriber<HttpResult<FinancialEntry.CardListEntry>> subscriber) {

        // Lists the shop's bank accounts, parsed as FinancialEntry.CardListEntry.
        Map<String, String> map = new HashMap<>();
        map.put("act", "mycard");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().myCard("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 提现申请
     * @param subscriber
     */
    public void withDraw(String cashMoney, String verifyCode, String cardId,
                        BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Requests a withdrawal of cashMoney to the card identified by cardId, authorized by the
        // verification code. The amount is a string, so its formatting is the caller's
        // responsibility.
        Map<String, String> map = new HashMap<>();
        map.put("act", "withdraw");
        map.put("cashmoney", cashMoney);
        map.put("verifycode", verifyCode);
        map.put("cardid", cardId);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().withDraw("http://api.orderhost.example/financial/financial.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新极光推送的ID
     * @param subscriber
     */
    public void addJGID(String jgId,
                         BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Registers the push id under jgid with the session block. It posts to the API root index
        // endpoint, not the ordering endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("act", "addjgid");
        map.put("jgid", jgId);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().addJGID("http://api.orderhost.example/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 新增菜品页获取菜品相关信息
     * @param subscriber
     */
    public void getMenuAttr(BaseSubscriber<HttpResult<GoodsInfo.MenuAttrMod>> subscriber) {

        // Fetches the attribute lists (categories, units and the like) for the add-dish form from
        // the menu endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getmenuattr");
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getMenuAttr("http://api.orderhost.example/menu.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取菜品信息
     * @param subscriber
     */
    public void getGoodsInfo(String goodsId, BaseSubscriber<HttpResult<GoodsInfo.GoodsInfoCreateMod>> subscriber) {

        // Fetches one dish's editable data by goodsid from the menu endpoint, for prefilling the
        // edit form.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getgoodsinfo");
        map.put("goodsid", goodsId);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getGoodsInfo("http://api.orderhost.example/menu.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 菜品编辑或新增
     * @param subscriber
     */
    public void commitAddEditGoods(String goodsId, String goodsSort, String goodsTags,
                                   String goodsClass, String goodsTaste, String goodsUnit,
                                   String goodsName, String goodsAmount, String goodsDefault,
                                   File file,
                         BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Creates or edits a dish. A null goodsId leaves the key out, which is how a new dish is
        // told apart from an edit. With no picture the fields go as a form map. With a picture
        // they move into the URL query string and the image goes as a multipart part.
        Map<String, String> map = new HashMap<>();
        map.put("act", "commitaddeditgoods");
        if (goodsId != null) {
            map.put("goodsid", goodsId);
        }
        map.put("goodssort", goodsSort);
        map.put("goodstags", goodsTags);
        map.put("goodsclass", goodsClass);
        map.put("goodstaste", goodsTaste);
        map.put("goodsunit", goodsUnit);
        map.put("goodsname", goodsName);
        map.put("goodsamount", goodsAmount);
        map.put("goodsdefault", goodsDefault);
        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        // The branch decides where the fields travel. The image-less path hands the map to the
        // service, while the picture path rebuilds every field into the URL so the multipart body
        // can carry only the image.
        if (file == null) {
            MCHHttpManager.getInstance().getApiServers().commitAddEditGoods("http://api.orderhost.example/menu.php", map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            // 带图片时参数拼接到URL查询串中，值需编码
            String strParam = "?";
            // Walks the map in HashMap iteration order, which is unspecified. The query parameter
            // order can therefore differ between runs, which is harmless for key=value parsing.
            // For {act=commitaddeditgoods, goodsname=Beef noodles} one possible result is
            // ?act=commitaddeditgoods&goodsname=Beef%20noodles.
            for (Iterator<Map.Entry<String,String>> itr = map.entrySet().iterator();itr.hasNext();) {
                Map.Entry<String, String> entry = itr.next();
                strParam = strParam + entry.getKey() + "=" + Uri.encode(entry.getValue());
                // The separator is added only when another entry follows, so the string never ends
                // with '&'. An empty map would leave just "?".
                if (itr.hasNext()) {
                    strParam = strParam + "&";
                }
            }


            RequestBody picRequest = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image's form field name is goods_pictrue, spelled that way, and the server reads
            // the file by that exact name.
            MultipartBody.Part picBody = MultipartBody.Part.createFormData("goods_pictrue", file.getName(), picRequest);
            // The description part is an empty JSONObject, so it serializes to {}. All real fields
            // are already in the URL.
            JSONObject jsonObject = new JSONObject();
            RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), jsonObject.toString());
            // strParam is appended directly to the base URL, which has no query of its own, so the
            // leading '?' starts the query string.
            MCHHttpManager.getInstance().getApiServers().commitAddEditGoods("http://api.orderhost.example/menu.php" + strParam, description, picBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * 根据手机号获取会员信息
     * @param subscriber
     */
    public void getVipInfo(String phone, String orderId, BaseSubscriber<HttpResult<VipEntry.VipInfo>> subscriber) {

        // Looks up a member by phone in the context of an order. Both phone and orderid are sent.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getvipinfo");
        map.put("phone", phone);
        map.put("orderid", orderId);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getVipInfo("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 为指定手机号设置验证码
     * @param subscriber
     */
    public void sendMsgCodeVip(String phone, String useMoney, BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Shares act=sendmsgcode with sendMsgCode, but goes to the ordering endpoint and adds the
        // member's phone and the amount to use. The code is sent for that member, not for the
        // shop's own account.
        Map<String, String> map = new HashMap<>();
        map.put("act", "sendmsgcode");
        map.put("phone", phone);
        map.put("usemoney", useMoney);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().sendMsgCodeVip("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 提交本地打折（优惠）商品信息
     * @param subscriber
     */
    public void setVipDiscount(String phone, String checkCode, String orderId, String useVipMoney, String discount,
                               BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Applies a member discount to an order. checkCode is the code sent by sendMsgCodeVip,
        // useVipMoney is the member balance to use, and discount goes under the plain key
        // discount.
        Map<String, String> map = new HashMap<>();
        map.put("act", "setvipdiscount");
        map.put("phone", phone);
        map.put("checkcode", checkCode);
        map.put("orderid", orderId);
        map.put("usevipmoney", useVipMoney);
        map.put("discount", discount);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().setVipDiscount("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 撤销本地打折（优惠）商品信息
     * @param subscriber
     */
    public void cancelVipDiscount(String orderId,
                                  BaseSubscriber<HttpResult<List<String>>> subscriber) {

        // Reverts the member discount on an order by orderid alone.
        Map<String, String> map = new HashMap<>();
        map.put("act", "cancelvipdiscount");
        map.put("orderid", orderId);

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().cancelVipDiscount("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取所有桌台信息
     * @param subscriber
     */
    public void getShopTables(BaseSubscriber<HttpResult<GoodsInfo.AllTableInfo>> subscriber) {

        // Fetches every table for the shop in one response, parsed as GoodsInfo.AllTableInfo, with
        // only the session block as input.
        Map<String, String> map = new HashMap<>();
        map.put("act", "getshoptables");

        map.put("loginid", mContext.userInfo.loginid);
        map.put("pid", mContext.userInfo.pid);
        map.put("comid", mContext.userInfo.comid);
        map.put("shopid", mContext.userInfo.shopid);
        map.put("roleid", mContext.userInfo.roleid);
        map.put("tokentime", mContext.userInfo.tokentime);
        map.put("token", mContext.userInfo.token);
        map.put("version", String.valueOf(mContext.phoneInfo.m_version));
        MCHHttpManager.getInstance().getApiServers().getShopTables("http://api.orderhost.example/diancai/index.php", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
