/*
 * Generic view contract through which a presenter attaches itself.
 */
package com.pelvezo.app.base;

/**
 * View的基本接口,目前只需要设置自己的Presenter
 */
public interface BaseView <T>{
    void setPresenter(T presenter);
}
