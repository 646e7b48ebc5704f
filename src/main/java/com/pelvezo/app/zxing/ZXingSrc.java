/*
 * Holds the four-method callback that repositories use to report HTTP results to presenters.
 */
package com.pelvezo.app.zxing;

import com.pelvezo.ctrl.http.HttpResult;

public class ZXingSrc {

    public interface Callback<T> {
        void onSuccess(HttpResult<T> t);

        void onFailed(HttpResult<T> t);

        void onFailedInfo(String t);

        void onError(String mcsg);
    }
}
