/*
 * Serializable record of one chosen goods entry; equality looks only at goodsid, taster, submit
 * and weight, so entries that differ only in comment, tastername, count or goodItemMod compare
 * equal.
 */
package com.pelvezo.model.pages.menu;

import com.pelvezo.model.pages.GoodsInfo;

import java.io.Serializable;

public class ChooseGoods implements Serializable {

    public String goodsid;
    public String taster;
    public String submit;
    public String weight;
    public String comment;
    public String tastername;
    public int count;
    public GoodsInfo.GoodsItemMod goodItemMod;

    @Override
    public boolean equals(Object o) {
        ChooseGoods other;
        if (o != null && o instanceof ChooseGoods) {
            other = (ChooseGoods) o;
            // A null in any compared field of this object throws NullPointerException, while a
            // null in the other object's field only yields false.
            if (!goodsid.equals(other.goodsid))
                return false;
            if (!taster.equals(other.taster))
                return false;
            if (!submit.equals(other.submit))
                return false;
            if (!weight.equals(other.weight))
                return false;
            return true;
        } else
            return false;

    }
}
