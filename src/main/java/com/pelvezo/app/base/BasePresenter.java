/*
 * Root presenter contract: every presenter supplies a start hook.
 */
package com.pelvezo.app.base;

/**
 * Presenter的基本接口
 */
public interface BasePresenter {
    void start();
}
