/*
 * Stand-in for the push service's SDK (com.onesignal), which is not served here: the callback
 * handed to requestPermission.
 */
package com.onesignal;

public interface Continue<T> {
    void resume(T result);

    static <T> Continue<T> none() {
        return result -> { };
    }
}
