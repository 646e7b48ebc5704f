package com.pelvezo.model.pages;

/**
 * Every field defaults to an empty string, never null unless assigned.
 */
public class UserInfo {

    public String name = "";    //姓名
    public String idcard = "";    //用户的身份证号
    public String idcardstatus = "";    //身份证的照片，选填
    public String duty = "";    //职务
    public String coname = "";    //公司名称
    public String email = "";    //邮箱
    public String areacode = "";    //地区代码，参考联系人server的
    public String areaname = "";    //地区名称
    public String userpic = "";    //用户的头像地址
    //固定
    public String updatetime = "";    //修改时间
    public String createtime = "";    //创建时间
    public String mobile1 = "";    //手机号码1
    public String mobile2 = "";    //手机号码2
    public String tel1 = "";    //固话1
    public String tel2 = "";    //固话2
    public String fax = "";    //企业传真
    public String cowebs = "";    //企业官网
    public String coaddr = ""; //企业地址
    public String cardid = "";
    public String uuid = "";
    //以下内容服务器填写：
    public String cardpic = ""; // 名片截图
    /**
     * The check codes are three-character strings, so compare them as text; read as numbers, "010"
     * would equal "10" and "000" would equal "0".
     */
    public String picstatus = ""; // 实人核对情况，返回说明 000:成功，010:通讯不通000:1v1核对失败，100：库中非本人，001：多人核对一致000：1vn多人阈值
    public String namestatus = ""; // 姓名核对情况 000核对一致 001核对不一致 相似度计算有错误，返回说明 001：比对不通过，010:CBB比对不通过 - 非官方AI100：名字库不存在 姓名核对不通过
    /**
     * Review state is "0" or "1" as text, not an int.
     */
    public String auditstatus = ""; // 用户审核情况：0 未处理 1 已处理
}
