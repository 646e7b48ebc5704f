/*
 * Result callback used by the goods repository and presenters, one method per outcome.
 */
package com.pelvezo.app.goods;

import com.pelvezo.ctrl.http.HttpResult;

public class GoodsSrc {
  public interface Callback<T> {
    void onSuccess(HttpResult<T> info);

    void onFailedInfo(String errInfo);

    void onFailed(HttpResult<T> info);

    void onError(String errInfo);
  }
}
