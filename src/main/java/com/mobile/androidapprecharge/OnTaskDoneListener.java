/*
 * Receives a request's outcome: either the response body or a bare failure signal.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
