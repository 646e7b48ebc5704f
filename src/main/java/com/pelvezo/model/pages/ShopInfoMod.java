/*
 * Holds one shop's profile; every field is a String and starts null.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;

public class ShopInfoMod implements Serializable{

    public String shop_id;
    public String shop_name;
    public String shop_desc;
    public String shop_image;
    public String shop_mobile;
    public String shop_notify;
    public String address;
    public String features; //餐厅特色
    public String is_open;    //营业状态，0：停止，1：开启
    /**
     * Times are stored as text, e.g. "4:00", not parsed.
     */
    public String business_strat_time;  //营业时间 4:00
    public String business_end_time; //结束时间

}
