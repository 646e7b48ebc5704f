package com.pelvezo.model.http;

/**
 * 上传图片的结果
 */
public class UploadPic {
}
