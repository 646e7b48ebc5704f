/*
 * Groups two nested records: upgrade details and a count of undealt items.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;

public class TipsInfo implements Serializable {

    public class Upgrade implements Serializable{
        /**
         * Defaults to 1, so an upgrade counts as forced unless set to 0.
         */
        public int isforce = 1;// 强制更新标志 1强制更新0不强制更新
        public String url = null;// 下载地址
        public String content ="";   // 详细描述
    }

    public class UndealCount implements Serializable{
       public int undealcount = 0;
    }
}
