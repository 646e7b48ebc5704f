/*
 * Serializable holder for a list of ChooseGoods, starting empty rather than null.
 */
package com.pelvezo.model.pages.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsList implements Serializable {
    public List<ChooseGoods> mChooseGoodsList = new ArrayList<ChooseGoods>();
}
