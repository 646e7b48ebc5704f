/*
 * Holds a schedule response: an array of ScheduleInfo entries plus one Awardinfo record. Every
 * field has a non-null default, so a freshly built object is empty but safe to read.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;

/**
 * 获取日程信息
 */
public class Schedule implements Serializable{
    /**
     * Starts as a zero-length array, so loops over it do nothing until data is assigned; this
     * array field shares its name with ScheduleInfo's String field.
     */
    public ScheduleInfo[] timetableinfo = new ScheduleInfo[0];

    public class ScheduleInfo implements Serializable {
       public String timetableid = "";//日程id
       public String timetabletitle = "";//时间表标题
       public String meetid = "";//时间表属于哪个会议的id
       public String timetableinfo = "";//时间表内容
       public String timetabletype = "";// 时间表类型
       public String timetablesupport = "";// 时间表方向0：横版，1竖版
       public String date = "";//日程日期
       public String issign = "";//是否可以签到0:不可以1:可以
       public String isusing = "";//是否可以使用,0:不可以,1:可以(暂时不起作用)
       public String isdistinct = "";//是否判重0：否，1是
    }
    /**
     * Starts as an empty Awardinfo rather than null.
     */
    public Awardinfo awardinfo = new Awardinfo();

    public class Awardinfo implements Serializable {
        public String awardsid = "";//奖励id
        public String meetid = "";//回去哪个会议的奖励
        public String timetableid = "";//领取这个奖励的时间表id
        public String awardname = "";//奖励内容
        public String awardcount = "";//奖励数量
        public String awardtimes = "";//奖励拥有次数
        public String usedtimes = "";//奖励领奖次数
        public String createuid = "";//创建人id
    }
}
