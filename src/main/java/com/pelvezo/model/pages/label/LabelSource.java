/*
 * Contract for label operations tied to a meeting: listing labels and members, searching a given
 * list, and adding, editing, deleting and reordering labels, each reporting through Callback.
 */
package com.pelvezo.model.pages.label;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.Card;
import com.pelvezo.model.pages.Label;

import java.util.List;

public interface LabelSource {
    public interface Callback<T> {
        void onFailed(HttpResult<T> request);
        void onFailedInfo(String errInfo);
        void onSuccess(HttpResult<T> response);
    }

    void getLabelInfo(@NonNull Callback callback);
    /**
     * Searches a list the caller supplies rather than a meeting id, so it needs no context.
     */
    void doSearch(String keyword, List<Label> listToSearch, @NonNull Callback<List<Label>> callback);

    void getAllLabel(Context ctx, String meetingid, @NonNull Callback<List<Label>> callback);

    void getAllMember(Context ctx, String meetingid, @NonNull Callback<List<Card>> callback);

    /**
     * The write operations take a raw Callback, so their responses arrive untyped.
     */
    void deleteLabel(Context ctx, String meetingid, String labelid, @NonNull Callback callback);
    void editLabel(Context ctx, Label label, @NonNull Callback callback);
    void addLabel(Context ctx, Label label, @NonNull Callback callback);
    void sortLabel(Context ctx, String meetingid, List<String> labelid, @NonNull Callback callback);
}
