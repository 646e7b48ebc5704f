/*
 * Lazily created singleton implementing LabelSource in which every method returns at once: no
 * request is made and the callback passed in is never called, so a caller waiting on it gets no
 * reply.
 */
package com.pelvezo.model.pages.label;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.model.pages.Card;
import com.pelvezo.model.pages.Label;

import java.util.List;

public class LabelRepository implements LabelSource {
    private static LabelRepository INSTANCE = null;

    /**
     * The first call creates the instance; every later call returns that same one.
     */
    public static LabelRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LabelRepository();
        }
        return INSTANCE;
    }

    private LabelRepository() {

    }

    @Override
    public void getLabelInfo(@NonNull Callback callback) {

    }

    @Override
    public void doSearch(String keyword, List<Label> listToSearch, @NonNull Callback<List<Label>> callback) {

    }
    @Override
    public void getAllLabel(Context ctx, String meetingid, @NonNull Callback<List<Label>> callback) {

    }

    @Override
    public void getAllMember(Context ctx, String meetingid, @NonNull Callback<List<Card>> callback) {

    }

    @Override
    public void deleteLabel(Context ctx, String meetingid, String labelid, @NonNull Callback callback) {

    }
    @Override
    public void editLabel(Context ctx, Label label, @NonNull Callback callback) {

    }

    @Override
    public void addLabel(Context ctx, Label label, @NonNull Callback callback) {

    }

    @Override
    public void sortLabel(Context ctx, String meetingid, List<String> labelid, @NonNull Callback callback) {

    }
}
