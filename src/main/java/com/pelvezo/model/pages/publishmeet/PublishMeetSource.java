package com.pelvezo.model.pages.publishmeet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.http.UploadPic;
import com.pelvezo.model.pages.Meeting;

import java.io.File;
import java.util.List;

public interface PublishMeetSource {

    interface Callback<T>{
        void onSuccess(HttpResult<T> data);
        void onFailedInfo(String info);
        void onFailed(HttpResult<T> data);
    }

    void uploadPicture(Context context, List<File> files, int type, @NonNull Callback<List<UploadPic>> callback);
    void getLabelInfo(@NonNull Callback callback);
    void publishMeet(Context context, Meeting meeting, @NonNull Callback<Meeting> callback);
}
