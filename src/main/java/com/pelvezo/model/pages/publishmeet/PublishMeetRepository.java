package com.pelvezo.model.pages.publishmeet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.http.UploadPic;
import com.pelvezo.model.pages.Meeting;

import java.io.File;
import java.util.List;

public class PublishMeetRepository implements PublishMeetSource {

    private static PublishMeetRepository INSTANCE = null;

    // Prevent direct instantiation.
    private PublishMeetRepository() {
    }

    public static PublishMeetRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PublishMeetRepository();
        }
        return INSTANCE;
    }

    @Override
    public void uploadPicture(final Context context, List<File> files, int type, @NonNull final PublishMeetSource.Callback<List<UploadPic>> callback){
        PelveZoBaseActivity activity = (PelveZoBaseActivity)context;
        activity.mchApp.httpApi.uploadPicture(files, type,
                new BaseSubscriber<HttpResult<List<UploadPic>>>(context, true, false) {
                    @Override
                    public void onNext(HttpResult<List<UploadPic>> httpResult) {
                        super.onNext(httpResult);
                        if (null != httpResult){
                            if (httpResult.getResult() == 0){
                                callback.onSuccess(httpResult);
                            }else{
                                callback.onFailedInfo(httpResult.getErrinfo());
                            }
                        } else{
                            callback.onFailedInfo(context.getResources().getString(R.string.tmp_string));
                        }
                        if (null != httpResult){
                            httpResult.getResult();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void getLabelInfo(@NonNull PublishMeetSource.Callback callback){
    }

    @Override
    public void publishMeet(final Context context, Meeting meeting, @NonNull final PublishMeetSource.Callback<Meeting> callback){
        PelveZoBaseActivity activity = (PelveZoBaseActivity)context;
        activity.mchApp.httpApi.publishMeet(meeting,
                new BaseSubscriber<HttpResult<Meeting>>(context, true, false) {
                    @Override
                    public void onNext(HttpResult<Meeting> httpResult) {
                        super.onNext(httpResult);
                        if (null != httpResult){
                            if (httpResult.getResult() == 0){
                                callback.onSuccess(httpResult);
                            }else{
                                callback.onFailedInfo(httpResult.getErrinfo());
                            }
                        } else{
                            callback.onFailedInfo(context.getResources().getString(R.string.tmp_string));
                        }
                    }
                });
    }

}
