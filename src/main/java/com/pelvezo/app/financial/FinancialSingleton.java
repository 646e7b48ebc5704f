/*
 * Holds one shared instance that issues the finance HTTP calls (index summary, bank list, SMS
 * code, add card, card list, withdraw) and translates each response into a FinancialSrc.Callback.
 * Every method casts the given Context to PelveZoBaseActivity to reach mchApp.httpApi and passes a
 * BaseSubscriber that receives the result. In onNext, status 1 goes to onSuccess with the whole
 * HttpResult, any other status goes to onFailedInfo with the server's errinfo, and a null result
 * goes to onFailedInfo with the request_failed string. Thrown errors go first to
 * BaseSubscriber.onError and then to callback.onError with the localized message. No method here
 * calls onFailed.
 */
package com.pelvezo.app.financial;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.AddBankEntry;
import com.pelvezo.model.pages.FinancialEntry;

import java.util.List;

/**
 * 财务单例
 */

public class FinancialSingleton {
    /**
     * Created eagerly when the class loads; the class holds no other state.
     */
    private static final FinancialSingleton ourInstance = new FinancialSingleton();

    public static FinancialSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private FinancialSingleton() {
    }


    /**
     * 获取财务首页信息
     * @param context
     * @param callback
     */
    public void getFinancialIndex(final Context context, @NonNull final FinancialSrc.Callback<FinancialEntry> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getFinancialIndex(
                new BaseSubscriber<HttpResult<FinancialEntry>>(context) {
                    // Each context passed in must be an PelveZoBaseActivity, or the cast above
                    // throws ClassCastException. The context is also handed to BaseSubscriber and
                    // used to read the fallback error string.
                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the callback gets the localized
                        // message, which is null for exceptions created without one.
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<FinancialEntry> financialIndexHttpResult) {
                        if (financialIndexHttpResult != null)
                        {
                            // Only status 1 counts as success; for example, a status of 0 or 2
                            // routes the server's errinfo to onFailedInfo.
                            if (financialIndexHttpResult.getStatus() == 1) {
                                callback.onSuccess(financialIndexHttpResult);
                            } else {
                                callback.onFailedInfo(financialIndexHttpResult.getErrinfo());
                            }
                        } else {
                            // A null result carries no errinfo, so the fallback text is read from
                            // the context's resources.
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }

    /**
     * Fetches the bank list used when adding a card, with the same status handling as
     * getFinancialIndex, delivering an AddBankEntry.
     */
    public void getBanksInfo(final Context context, @NonNull final FinancialSrc.Callback<AddBankEntry> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getBanksInfo(
                new BaseSubscriber<HttpResult<AddBankEntry>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<AddBankEntry> httpResult) {
                        // Same null and status split as the index request.
                        if (httpResult != null)
                        {
                            if (httpResult.getStatus() == 1) {
                                callback.onSuccess(httpResult);
                            } else {
                                callback.onFailedInfo(httpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }

    /**
     * Requests an SMS verification code with no arguments beyond the subscriber; success carries a
     * list of strings.
     */
    public void sendMsgCode(final Context context, @NonNull final FinancialSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.sendMsgCode(
                new BaseSubscriber<HttpResult<List<String>>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<List<String>> stringHttpResult) {
                        if (stringHttpResult != null)
                        {
                            if (stringHttpResult.getStatus() == 1) {
                                callback.onSuccess(stringHttpResult);
                            } else {
                                callback.onFailedInfo(stringHttpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }

    /**
     * Submits a new bank card together with the SMS code; the six strings go to httpApi.addCard in
     * the order received, unchecked here.
     */
    public void addCard(final Context context,  String cardno, String bankcode, String bankname
            , String province, String specname, String verifycode, @NonNull final FinancialSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.addCard(cardno, bankcode, bankname, province, specname, verifycode,
                new BaseSubscriber<HttpResult<List<String>>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<List<String>> stringHttpResult) {
                        if (stringHttpResult != null)
                        {
                            if (stringHttpResult.getStatus() == 1) {
                                callback.onSuccess(stringHttpResult);
                            } else {
                                callback.onFailedInfo(stringHttpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }

    /**
     * Loads the saved cards as a CardListEntry, the type WithdrawActivity.myCardOK receives to
     * fill its card picker.
     */
    public void myCard(final Context context, @NonNull final FinancialSrc.Callback<FinancialEntry.CardListEntry> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.myCard(
                new BaseSubscriber<HttpResult<FinancialEntry.CardListEntry>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<FinancialEntry.CardListEntry> httpResult) {
                        if (httpResult != null)
                        {
                            if (httpResult.getStatus() == 1) {
                                callback.onSuccess(httpResult);
                            } else {
                                callback.onFailedInfo(httpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }

    /**
     * Submits a withdrawal of money to cardid with the SMS code; money is the raw text the user
     * typed, with no numeric check here.
     */
    public void withDraw(final Context context, String money, String verifycode, String cardid, @NonNull final FinancialSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.withDraw(money, verifycode, cardid,
                new BaseSubscriber<HttpResult<List<String>>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(HttpResult<List<String>> stringHttpResult) {
                        if (stringHttpResult != null)
                        {
                            if (stringHttpResult.getStatus() == 1) {
                                callback.onSuccess(stringHttpResult);
                            } else {
                                callback.onFailedInfo(stringHttpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }
                }
        );
    }
}
