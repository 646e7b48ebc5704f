/*
 * Serializable shop menu snapshot: shop info, goods items, goods categories, table areas, tables
 * and waiters, each list starting empty rather than null. Most nested classes are non-static inner
 * classes. An instance of one needs an enclosing GoodsInfo, and serializing it also writes that
 * outer object. TableType and PhotoItem are static and stand alone. GoodsInfoCreateMod wraps a
 * single GoodsInfoCreateEntity. MenuAttrMod and AllTableInfo group categories and tables apart
 * from the full snapshot.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfo implements Serializable {

    /**
     * String codes with gaps, since "1" and "4" are absent, so do not treat them as a contiguous
     * range or as indexes.
     */
    public static final String CATE_TYPE_KIND = "0";
    public static final String CATE_TYPE_TASTE = "2";
    public static final String CATE_TYPE_UNIT = "3";
    public static final String CATE_TYPE_TAG = "5";

    /**
     * Java serialization requires every object reachable from GoodsInfo to be serializable, so
     * ShopInfoMod instances must be too.
     */
    public ShopInfoMod shopinfo = new ShopInfoMod();
    public List<GoodsItemMod> goodsList = new ArrayList<>();
    public List<GoodsCateMod> goodsCate = new ArrayList<>();

    public List<TableType> tabletype = new ArrayList<>();
    public List<TableItem> tablelist = new ArrayList<>();
    public List<WaiterItem> waiters = new ArrayList<>();

    public class GoodsCateMod implements Serializable {
        public String cate_id = "";
        public String cate_name = "";
        public String cate_type = "";
        public String sort = "";
        /**
         * is_delete is the only field here with a non-empty default. _tip_count is the only
         * numeric field and starts at 0.
         */
        public String is_delete = "0";
        public int _tip_count = 0;
    }

    public class GoodsItemMod implements Serializable {
        public String cate_id = "";//商品分类ID
        public String cate_specific_id = "";//尺码价格表ID(表goods_cate)
        public String cate_taste_id = "";//杯型(表goods_cate)
        public String cate_unit_id = "";//单位(表goods_cate)
        public String com_id = "";//公司id
        public String create_time = "";//创建时间
        public String goods_amount = "";//商品价格
        public String goods_default = "";//0临时菜，1默认菜
        public String goods_id = "";//商品id
        public String goods_name = "";//商品名
        public String is_delete = "";//0未删除 1已删除
        public String is_sell = "";//0 未上架 1上架
        public String shop_id = "";//商铺id
        public String sort = "";//排序
        public String update_time = "";//更新时间
        public String cate_name = "";//商品分类名称，只有多规格有
        public String goods_pictrue = "";//图片
        public String sale_count = "";//销量
        public String unit_name = "";//份

        /**
         * Holds a single comma-separated string, for example "3,7", whereas GoodsInfoCreateEntity
         * keeps tag ids as a List.
         */
        public String tag_ids = "";//标签ids，多个用逗号隔开
        public String taster_names = "";//味觉
        public String sale_weight = "";//菜品权重
        public String xx = "";
    }

    public class TableItem implements Serializable {
        public String table_type_id = "";
        public String table_id = "";
        public String table_name = "";
    }

    /**
     * Because TableType is static, its instances can be created without a GoodsInfo, and
     * serializing one does not drag in an outer object.
     */
    public static class TableType implements Serializable {
        public String table_type_id = "";
        public String com_id = "";
        public String shop_id = "";
        public String table_type_name = "";
        public String sort = "";
        public String ceate_time = "";
        public String update_time = "";
        public String is_del = "";
        public String del_time = "";
    }

    public class WaiterItem implements Serializable {
        public String user_id = "";
        public String pid = "";
        public String shop_id = "";
        public String name = "";
        public String pwd = "";
        public String mobile = "";
        public String qq = "";
        public String emal = "";
        public String province_id = "";
        public String city_id = "";
        public String district_id = "";
        public String detail = "";
        public String create_time = "";
        public String update_time = "";
        public String status = "";
        public String user_role_id = "";
        public String company_name = "";

        //使用财务相关
        public String jg_id = "";
        public String money = "";
        public String earn = "";
        public String withdraw = "";
    }

    public class GoodsInfoCreateEntity implements Serializable {
        public String goods_name = "";
        public String cate_id = "";
        /**
         * A list of separate ids, unlike the joined tag_ids string in GoodsItemMod. It starts
         * empty, never null.
         */
        public List<String> tag_ids = new ArrayList<>();
        public String cate_taste_id = "";
        public String cate_unit_id = "";
        public String goods_amount = "";
        public String goods_default = "";
        public String sort = "";
        public String goods_pictrue = "";
        public String xx = "";
        public List<String> taster_ids = new ArrayList<>();
    }

    public class GoodsInfoCreateMod implements Serializable {
        public GoodsInfoCreateEntity goodsinfo = new GoodsInfoCreateEntity();
    }

    public class MenuAttrMod implements Serializable {
        public List<GoodsCateMod> MenuAttr = new ArrayList<>();
    }

    public class AllTableInfo implements Serializable {
        /**
         * The names differ from the outer class: here the table list is called tables, not
         * tablelist.
         */
        public List<GoodsInfo.TableType> tabletype = new ArrayList<>();
        public List<GoodsInfo.TableItem> tables = new ArrayList<>();
    }

    /**
     * 商品图片
     */
    public static class PhotoItem implements Serializable {
    }
}
