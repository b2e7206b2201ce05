/*
 * A callback that passes three values of types the caller chooses in one call.
 */
package com.ixvofen.stickermaker.callback;

public interface SingleCallback<T, V, P> {
    void onSingleCallback(T t, V v, P p);
}
