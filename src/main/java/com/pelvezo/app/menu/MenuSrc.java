/*
 * Declares a generic callback that takes error text, a success result, a failed result and failure
 * info.
 */
package com.pelvezo.app.menu;

import com.pelvezo.ctrl.http.HttpResult;

public class MenuSrc {
    public interface Callback<T> {
        void onError(String response);

        void onSuccess(HttpResult<T> result);

        void onFailed(HttpResult<T> result);

        void onFailedInfo(String info);
    }


}
