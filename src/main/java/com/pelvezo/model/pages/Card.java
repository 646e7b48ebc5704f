/*
 * Contact card entity that Android can pass through a Parcel. writeToParcel writes the fields in
 * exactly the order the protected Parcel constructor reads them back, and CREATOR links the two
 * for the framework. Strings travel as strings. The boxed Double and Integer fields go through
 * writeValue and readValue, so a null survives the round trip. The three booleans travel as one
 * byte each. A new field must be added at the same position in both methods, or every later value
 * shifts.
 */
package com.pelvezo.model.pages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @commom:联系人信息实体
 */
public class Card implements Parcelable {
    //TYPE_CHECKED:表示显示原始邀请卡图片
    //publisher:是否为发布者
    public static final String TYPE_NOT_CHECKED = "1";
    /**
     * The TYPE_ and STATUS_ sets both use "1" and "2", so a value alone does not show which set it
     * belongs to. Compare them with equals, since they are strings.
     */
    public static final String TYPE_CHECKED = "2";
    public static final String STATUS_WAIT = "1";
    public static final String STATUS_PASS = "2";
    public static final String STATUS_NOT_PASS = "3";
    /**
     * The framework uses this to rebuild cards. newArray only allocates a typed array of nulls;
     * size 3 gives three null slots.
     */
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    public String enrolluid = "";//联系人Id
    public String yxuid = "";//网易id
    public String enrollid = "";//参会人Id
    public String enrollname = "";//名片昵称
    public String enrollpos = "";//职位
    public String enrollcompany = "";//企业名称
    public String mobile1 = "";//手机号1
    public String mobile2 = "";//手机号2
    public String tel1 = "";//电话1
    public String tel2 = "";//电话2
    public String fax = "";//传真
    public String email = "";//邮箱
    public String cowebs = "";//所在企业网址
    public String weixin = "";//微信
    public String qq = "";//qq
    public String coaddr = "";//所在企业地址
    public String cardpic = "";//电子名片
    /**
     * Unlike the other strings, status has no default, so a new Card holds null here. writeString
     * and readString both accept null.
     */
    public String status;//用户状态
    public Double longitude = 0.0;//所在城市区域的经度
    public Double latitude = 0.0;//所在城市区域的纬度
    public String enrollcreatedt = "";//参会人注册时间
    public String checkstatus = "";//原始邀请卡状态
    public String telnumber = "";//手机号
    public Integer _sortid = 0;//联系人排序id
    public String _namepy = "";//联系人姓名全拼
    public String meetid = "";
    public String qrcodeid = "";//二维码编码
    public String areaname = "";//企业所在城市
    public String carduuid = "";//名片编码
    public boolean publisher = false;//是否是发布者
    public boolean _needGray = false;//设置按钮是否可点击标识,true为不可点击 false为可点击
    public boolean _deleteNeedGray = false;//删除按钮是否可点击标识,true为不可点击 false为可点击

    public Card() {
    }

    /**
     * Reads in the order writeToParcel writes. If two readString calls are swapped, those two
     * fields silently exchange values, and any missing read shifts every field after it.
     */
    protected Card(Parcel in) {
        enrolluid = in.readString();
        yxuid = in.readString();
        enrollid = in.readString();
        enrollname = in.readString();
        enrollpos = in.readString();
        enrollcompany = in.readString();
        mobile1 = in.readString();
        mobile2 = in.readString();
        tel1 = in.readString();
        tel2 = in.readString();
        fax = in.readString();
        email = in.readString();
        cowebs = in.readString();
        weixin = in.readString();
        qq = in.readString();
        coaddr = in.readString();
        cardpic = in.readString();
        // readValue restores exactly what writeValue stored, null included. So longitude and
        // latitude can be null after unparcelling even though they default to 0.0.
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        enrollcreatedt = in.readString();
        // status is read after enrollcreatedt, matching its write position, not where it is
        // declared.
        status = in.readString();
        checkstatus = in.readString();
        telnumber = in.readString();
        _namepy = in.readString();
        // _namepy comes before _sortid here and in writeToParcel, the reverse of declaration
        // order. The write order, not the declaration order, is the guide.
        _sortid = (Integer) in.readValue(Integer.class.getClassLoader());
        meetid = in.readString();
        qrcodeid = in.readString();
        areaname = in.readString();
        carduuid = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        publisher = in.readByte() != 0;
        _needGray = in.readByte() != 0;
        _deleteNeedGray = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor depends on. The flags argument is not
        // used.
        dest.writeString(enrolluid);
        dest.writeString(yxuid);
        dest.writeString(enrollid);
        dest.writeString(enrollname);
        dest.writeString(enrollpos);
        dest.writeString(enrollcompany);
        dest.writeString(mobile1);
        dest.writeString(mobile2);
        dest.writeString(tel1);
        dest.writeString(tel2);
        dest.writeString(fax);
        dest.writeString(email);
        dest.writeString(cowebs);
        dest.writeString(weixin);
        dest.writeString(qq);
        dest.writeString(coaddr);
        dest.writeString(cardpic);
        // writeValue records a type tag before the value, so a null boxed Double is written and
        // read back as null instead of throwing.
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        dest.writeString(enrollcreatedt);
        dest.writeString(status);
        dest.writeString(checkstatus);
        dest.writeString(telnumber);
        dest.writeString(_namepy);
        dest.writeValue(_sortid);
        dest.writeString(meetid);
        dest.writeString(qrcodeid);
        dest.writeString(areaname);
        dest.writeString(carduuid);
        dest.writeByte(publisher ? (byte) 1 : (byte) 0);
        dest.writeByte(_needGray ? (byte) 1 : (byte) 0);
        dest.writeByte(_deleteNeedGray ? (byte) 1 : (byte) 0);
    }
}
