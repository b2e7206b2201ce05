/*
 * A callback with no arguments, used to signal that an event happened.
 */
package com.ixvofen.stickermaker.callback;

public interface TouchCallBackInterface {
    void callback();
}
