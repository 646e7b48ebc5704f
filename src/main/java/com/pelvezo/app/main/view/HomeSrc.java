/*
 * Declares the outcomes a home request reports: success or failure with the HttpResult, or a
 * failure or error message.
 */
package com.pelvezo.app.main.view;

import com.pelvezo.ctrl.http.HttpResult;

/**
 * 结果回调
 * 关联接口
 **/

public class HomeSrc {

    public interface Callback<T> {

        void onSuccess(HttpResult<T> result);

        void onFailed(HttpResult<T> result);

        void onFailedInfo(String msg);

        void onError(String msg);
    }
}
