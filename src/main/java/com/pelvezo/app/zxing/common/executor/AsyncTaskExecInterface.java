/*
 * Abstraction for running an AsyncTask with typed parameters.
 */
package com.pelvezo.app.zxing.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
