/* Replacement for Fast Android Networking (com.androidnetworking): the error of a failed download. */
package com.androidnetworking.error;

/** A failed request; getMessage tells why. */
public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
