package com.pelvezo.model.pages;

/**
 * 用户信息
 */

public class PresonalInformation {
}
