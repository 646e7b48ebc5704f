package com.pelvezo.model.pages;

import java.io.Serializable;

public class ZXTableInfo implements Serializable{

    public String tablename="";  // 桌台名称
    public String tabletypename="";  //桌台种类名称
    /**
     * Both ints default to 0, so a table that is never filled reads as free.
     */
    public int orderid=0;  // 订单是否匹配  0未占用   !=0 占用
    public int peoplenum=0;  // 点餐人数

}
