/*
 * Defines the callback that gateway requests report through: a success result, a failure result,
 * server failure text or an error message.
 */
package com.pelvezo.app.order;

import com.pelvezo.ctrl.http.HttpResult;

public class OrderSrc {

    public interface Callback<T>{

        void onSuccess(HttpResult<T> data);
        void onFailed(HttpResult<T> data);
        void onFailedInfo(String info);
        void onError(String error);

    }

}
