// Stand-in for Google Play services' PendingResult: the answer of a call, worked out when a callback
// is set and handed to it on the main looper, later, as a real call answers.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {

    /** Works out the answer (on the main thread, just before it is handed over). */
    protected abstract R result();

    public void setResultCallback(ResultCallback<R> callback) {
        setResultCallback(callback, 0, TimeUnit.MILLISECONDS);
    }

    /** The answers here are at hand at once, so the time limit never runs out. */
    public void setResultCallback(final ResultCallback<R> callback, long time, TimeUnit units) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result());
            }
        });
    }
}
