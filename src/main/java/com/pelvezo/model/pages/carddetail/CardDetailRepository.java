/*
 * Wraps three card requests made through the app's HTTP API: fetching card details, checking a
 * ticket, and checking an application with qrctx and a card id. Each call casts the context to
 * PelveZoBaseActivity, so it must be one, and hands the API a BaseSubscriber whose onNext sends
 * result 0 to onSuccess, other codes to onFailedInfo with errinfo, and a null reply to
 * onFailedInfo with a fixed string resource. Transport errors stop at the subscriber, and the
 * callback gets no call at all.
 */
package com.pelvezo.model.pages.carddetail;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.Card;

public class CardDetailRepository implements CardDetailSource {
    /**
     * Created lazily by the first getInstance call; later calls return the same object.
     */
    private static CardDetailRepository INSTANCE = null;

    public static CardDetailRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CardDetailRepository();
        }
        return INSTANCE;
    }

    private CardDetailRepository() {

    }

    @Override
    public void getCardInfo(final Context ctx, String cardId, @NonNull final Callback<Card> callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.getCardInfo(cardId, new BaseSubscriber<HttpResult<Card>>(ctx) {

            @Override
            public void onError(Throwable e) {
                // Only the subscriber's own handling runs, so a caller waiting on the callback
                // hears nothing after a network failure.
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult<Card> cardHttpResult) {
                if(cardHttpResult!=null) {
                    if (cardHttpResult.getResult() == 0) {
                        callback.onSuccess(cardHttpResult);
                    }else{
                        callback.onFailedInfo(cardHttpResult.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });
    }

    @Override
    public void checkTicket(final Context ctx, Card card, @NonNull final Callback callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.checkTicket(card, new BaseSubscriber<HttpResult>(ctx) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if(httpResult!=null) {
                    if (httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo(httpResult.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });

    }
    @Override
    public void checkApply(final Context ctx, String qrctx, String cardid, @NonNull final Callback callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.checkApply(qrctx, cardid, new BaseSubscriber<HttpResult>(ctx) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if(httpResult!=null) {
                    if (httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo(httpResult.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });

    }
}
