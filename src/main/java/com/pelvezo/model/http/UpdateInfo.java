package com.pelvezo.model.http;

/**
 * 版本更新信息
 */
public class UpdateInfo {
}
