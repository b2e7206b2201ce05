/*
 * Stand-in for Huawei HMF tasks (part of the plain HMS ML Kit stand-in). A Task runs its work in
 * a message posted to the main thread, so listeners added right after it is made are in place,
 * then hands the result to the success listeners or the exception to the failure listeners.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in asynchronous result delivered on the main thread. */
public class Task<T> {
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public Task(final Callable<T> work) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    for (OnFailureListener listener : failureListeners) {
                        listener.onFailure(e);
                    }
                    return;
                }
                for (OnSuccessListener<T> listener : successListeners) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        successListeners.add(listener);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }
}
