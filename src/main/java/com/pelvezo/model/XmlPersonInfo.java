/*
 * Holds the signed-in user's profile and business card fields as public strings that default to
 * empty, plus a deletion flag. setCardFromLocal does not write to the object it is called on. It
 * copies each profile field from a UserInfo page model into the application's shared
 * mchApp.personInfo instance, then passes that instance to PreferencesManager.putEx. Code that
 * reads mchApp.personInfo sees the new values. The receiver's own fields change only when it is
 * that same instance.
 */
package com.pelvezo.model;

import android.text.TextUtils;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.ctrl.data.PreferencesManager;
import com.pelvezo.model.pages.UserInfo;

/**
 * 个人信息xml实体
 */
public class XmlPersonInfo {
    public String name = "";//名称
    public String idcard = "";//身份证号
    public String idcardstatus = "";//身份证认证状态 1：未认证 2：已认证 3：认证失败
    public String duty = "";//职务
    public String coname = "";//公司名称
    public String email = "";//邮箱
    public String areacode = "";//城市code
    public String areaname = "";//城市
    public String userpic = "";//头像
    public String updatetime = "";//最后更新时间
    public String createtime = "";//创建时间
    public String mobile1 = "";//手机1
    public String mobile2 = "";//手机2
    public String tel1 = "";//电话1
    public String tel2 = "";//电话2
    public String fax = "";//传真
    public String cowebs = "";//网址
    public String coaddr = "";//地址
    public String cardid = "";//电子名片ID
    public String uuid = "";//名片编码
    public String cardpic = "";//电子名片图片地址
    public String picstatus = "";//名片审核状态 1：未审核 2：审核通过 3：审核失败
    public String namestatus = "";//用户姓名审核状态,1：未审核 2：已审核 3：审核失败
    public String auditstatus = "";//用户身份信息审核状态,1:未审核 2：已审核 3：认证失败
    /**
     * setCardFromLocal never assigns deleteCard, so the shared instance keeps whatever value it
     * already had.
     */
    public boolean deleteCard = false;//标明是否为删除名片

    public XmlPersonInfo() {
    }

    /**
     * Fields are assigned in place, so every holder of the mchApp.personInfo reference sees them.
     * putEx is called only after the last assignment, so it receives the fully updated object.
     */
    public void setCardFromLocal(PelveZoApplication mchApp, UserInfo pageInfo) {
        mchApp.personInfo.name = pageInfo.name;
        mchApp.personInfo.idcard = pageInfo.idcard;
        mchApp.personInfo.idcardstatus = pageInfo.idcardstatus;
        mchApp.personInfo.duty = pageInfo.duty;
        mchApp.personInfo.coname = pageInfo.coname;
        mchApp.personInfo.email = pageInfo.email;
        mchApp.personInfo.areacode = pageInfo.areacode;
        mchApp.personInfo.areaname = pageInfo.areaname;
        mchApp.personInfo.userpic = pageInfo.userpic;
        mchApp.personInfo.updatetime = pageInfo.updatetime;
        mchApp.personInfo.createtime = pageInfo.createtime;
        mchApp.personInfo.mobile1 = pageInfo.mobile1;
        mchApp.personInfo.mobile2 = pageInfo.mobile2;
        mchApp.personInfo.tel1 = pageInfo.tel1;
        mchApp.personInfo.tel2 = pageInfo.tel2;
        mchApp.personInfo.fax = pageInfo.fax;
        mchApp.personInfo.cowebs = pageInfo.cowebs;
        mchApp.personInfo.coaddr = pageInfo.coaddr;
        mchApp.personInfo.cardid = pageInfo.cardid;
        // TextUtils.isEmpty treats both null and "" as empty, so uuid is replaced only when the
        // incoming cardid has text. For example, a cardid of "" leaves the old uuid in place,
        // while cardid itself becomes "".
        if (!TextUtils.isEmpty(pageInfo.cardid)) {
            mchApp.personInfo.uuid = pageInfo.uuid;
        }
        mchApp.personInfo.cardpic = pageInfo.cardpic;
        mchApp.personInfo.picstatus = pageInfo.picstatus;
        mchApp.personInfo.namestatus = pageInfo.namestatus;
        mchApp.personInfo.auditstatus = pageInfo.auditstatus;
        PreferencesManager.putEx(mchApp, mchApp.personInfo);
    }
}
