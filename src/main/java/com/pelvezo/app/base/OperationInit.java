/*
 * Setup contract separating view wiring from data loading.
 */
package com.pelvezo.app.base;

public interface OperationInit {
    void initViews();
    void initData();
}
