/*
 * Callback receiving a request's outcome as text, success or error.
 */
package com.dradetra.forexnews.api;

public interface ResponseListener {
    void onResponse(String response);
}
