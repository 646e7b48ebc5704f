/*
 * Callback contract for AuthorizationRepos: success gets the whole HttpResult, failures get a
 * message string or the raw result.
 */
package com.pelvezo.model.pages.authorization;

import com.pelvezo.ctrl.http.HttpResult;

public class AuthorizationSrc {
    public interface Callback<T> {
        void onError(String errInfo);
        void onFailed(HttpResult<T> request);
        void onFailedInfo(String errInfo);
        void onSuccess(HttpResult<T> response);
    }

}
