/*
 * Groups a VIP discount record with money, level and cash-back fields.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;

public class VipEntry {

    public static class VipInfo implements Serializable {
        public String money = "";//打折金额
        public String level = "";//打折比率
        public String vip_amount = "";//vip返现金额
    }
}
