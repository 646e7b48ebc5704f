/*
 * Holds one dish row's name, spec, type, sell, price and icon.
 */
package com.pelvezo.model.pages;

public class MenuDishMod {

    public int icon;
    public String name;
    public String spec;
    public String type;
    public String sell;
    public String price;
}
