/*
 * Declares the four-way result callback through which FinancialSingleton reports each finance
 * request.
 */
package com.pelvezo.app.financial;

import com.pelvezo.ctrl.http.HttpResult;

public class FinancialSrc {
    /**
     * 财务请求的回调
     * @param <T>
     */
    public interface Callback<T>
    {
        void onSuccess(HttpResult<T> result);
        void onFailed(HttpResult<T> result);
        void onFailedInfo(String info);
        void onError(String error);
    }
}
