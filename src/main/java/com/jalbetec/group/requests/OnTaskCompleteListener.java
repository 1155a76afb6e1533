package com.jalbetec.group.requests;

/**
 * Called on the main thread with the reply body of a request and the service code the request
 * was started with.
 */
public interface OnTaskCompleteListener {

    void onTaskCompleted(String response, int serviceCode);
}
