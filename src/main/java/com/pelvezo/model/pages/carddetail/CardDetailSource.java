/*
 * Contract for card detail requests; results come back asynchronously through Callback rather than
 * as return values.
 */
package com.pelvezo.model.pages.carddetail;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.Card;

public interface CardDetailSource {
    public interface Callback<T> {
        void onFailed(HttpResult<T> request);

        void onFailedInfo(String errInfo);

        void onSuccess(HttpResult<T> response);
    }

    void getCardInfo(Context ctx, String qrctx, @NonNull Callback<Card> callback);

    /**
     * checkTicket and checkApply take a raw Callback, so response payloads arrive untyped.
     */
    void checkTicket(Context ctx, Card card, @NonNull Callback callback);

    void checkApply(Context ctx, String qrctx, String cardid, @NonNull Callback callback);
}
