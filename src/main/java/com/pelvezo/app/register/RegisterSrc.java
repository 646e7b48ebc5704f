/*
 * Declares the four outcomes a register request can report to whoever started it.
 */
package com.pelvezo.app.register;

import com.pelvezo.ctrl.http.HttpResult;

public class RegisterSrc {

    public interface Callback<T> {
        void onSuccess(HttpResult<T> data);

        void onFailed(HttpResult<T> data);

        void onFailedInfo(String error);

        void onError(String error);
    }
}
