/* Stand-in for Huawei HMF tasks (part of the plain HMS ML Kit stand-in): success callback. */
package com.huawei.hmf.tasks;

/** Receives the result of a successful Task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
