package com.pelvezo.model.pages;

/**
 * @common:城市实体model
 */
public class City {
}
