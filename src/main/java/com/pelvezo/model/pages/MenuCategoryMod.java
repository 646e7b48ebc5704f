/*
 * Holds a menu category's id, name and an int icon value.
 */
package com.pelvezo.model.pages;

public class MenuCategoryMod {

    public String id;
    public String name;
    public int icon;
}
