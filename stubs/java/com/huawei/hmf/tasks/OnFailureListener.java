/* Stand-in for Huawei HMF tasks (part of the plain HMS ML Kit stand-in): failure callback. */
package com.huawei.hmf.tasks;

/** Receives the exception of a failed Task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
