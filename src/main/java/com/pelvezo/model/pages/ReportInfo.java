/*
 * Holds a list of per-day report entries, starting empty.
 */
package com.pelvezo.model.pages;

import java.util.ArrayList;
import java.util.List;

public class ReportInfo {
    public List<ReportEntry> reportinfo = new ArrayList<>();
    public class ReportEntry{
       public String date = "2018-01-06";   //营业日期
       public String ordernum = "#";    //总单数
       public String realamount = "0.00"; //实收金额
       /**
        * Amount fields mix types: realamount is a string, these two are doubles.
        */
       public double discountamount = 0; //折扣金额
       public double amount = 0;       //原价
    }

}
