/*
 * Wraps an RxJava Subscriber so that a loading dialog on a PelveZoBaseActivity is shown in onStart
 * and closed in onCompleted or onError, and ExceptionEngine turns errors into a toast message. Any
 * other Context is dropped, which leaves context null, so no dialog or toast appears.
 */
package com.pelvezo.ctrl.http;

import android.content.Context;
import android.widget.Toast;

import com.pelvezo.app.base.PelveZoBaseActivity;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Keeps the defaults: progress is shown with the default message and can be cancelled.
     */
    public BaseSubscriber(Context context){
        if (context instanceof PelveZoBaseActivity) {
            this.context = (PelveZoBaseActivity) context;
        }
    }

    /**
     * Does nothing; subclasses override it to consume results.
     */
    @Override public void onNext(T t) {

    }

    @Override public void onCompleted() {
        if(mIsShow&&context!=null){
            context.closeLoadingProgress();
        }
    }

    private PelveZoBaseActivity context;
    private boolean mIsShow=true;
    private String mMessage = "正在加载中";
    private boolean cancleable=true;
    public BaseSubscriber(Context context,boolean isShow,boolean cancleable) {
        if (context instanceof PelveZoBaseActivity) {
            this.context = (PelveZoBaseActivity) context;
        }
        this.mIsShow = isShow;
        this.cancleable=cancleable;
    }

    /**
     * Leaves mIsShow at true, so this form always shows progress, with msg as its text.
     */
    public BaseSubscriber(Context context,String msg,boolean cancleable) {
        if (context instanceof PelveZoBaseActivity) {
            this.context = (PelveZoBaseActivity) context;
        }
        this.mMessage = msg;
        this.cancleable=cancleable;
    }

    @Override public void onStart() {
        super.onStart();
        if(mIsShow && context!=null){
            this.context.showLoadingProgress(mMessage,cancleable);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mIsShow && context!=null) {
            this.context.closeLoadingProgress();
        }
        ExceptionEngine.handleException(e);
        if (context!=null) {
            Toast.makeText(context,ExceptionEngine.handleException(e),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Not called by RxJava. Callers invoke it directly to choose whether the toast appears.
     */
    public void onError(Throwable e, boolean isShowToast) {
        if (mIsShow && context!=null) {
            this.context.closeLoadingProgress();
        }
        ExceptionEngine.handleException(e);
        if (isShowToast && context!=null) {
            Toast.makeText(context,ExceptionEngine.handleException(e),Toast.LENGTH_SHORT).show();
        }
    }
}
