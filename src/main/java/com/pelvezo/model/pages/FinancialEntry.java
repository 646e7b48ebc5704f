/*
 * Serializable finance summary: total, available and in-withdrawal amounts, a per-payment-method
 * breakdown stored as doubles, and a withdrawal record list that starts empty. CardListEntry,
 * which holds bank cards, does not implement Serializable, unlike its enclosing class.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @common:财务汇总
 */
public class FinancialEntry implements Serializable {
    public double totalamount = 0.0;       //总金额
    public double availableamount = 0.0;        //可提现金额
    public double withdrawamount = 0.0;         //提现中金额
    public double cashamount = 0.0;         //现金金额
    public double cardamount = 0.0;         //刷卡金额
    public double wechatamount = 0.0;         //微信金额
    public double alipayamount = 0.0;         //支付宝金额
    public double offlinewechatamount = 0.0;         //微信店内线下金额
    public double tuangouamount = 0.0;         //团购金额
    public double creditamount = 0.0;         //挂账金额
    public List<WithdrawRecord> withdrawrecord = new ArrayList<>();    //提现记录

    /**
     * WithdrawRecord is a non-static inner class, so serializing one also serializes the
     * FinancialEntry that encloses it.
     */
    public class WithdrawRecord implements Serializable {
        public String date = "";
        public String amount = "";
        public String status = "";        //0审核中 1 提现成功 2 提现失败
    }

    /**
     * 银行卡列表
     */
    public class CardListEntry {
        public List<CardEntry> cardlist = new ArrayList<>();

        public class CardEntry {
            public String cardid = "";
            public String specname = "";//开户银行
            public String cardno = "";//银行卡号
            public String bankname = "";//开户人
        }

    }
}
