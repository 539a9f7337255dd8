/*
 * Posts a JSON body to a server URL through one Volley queue shared by all callers and hands the
 * reply back as a string. sendJsonRequest builds the request, sets its retry policy and enqueues
 * it; Volley later calls one of two anonymous listeners, and both pass text to the caller's
 * ResponseListener.
 */
package com.dradetra.forexnews.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.dradetra.forexnews.AppConstants;
import com.dradetra.forexnews.util.AppUtils;

import org.json.JSONObject;

public class ApiClient {


    /**
     * Created lazily from the first caller's context and reused for every later request.
     */
    public static RequestQueue requestQueue;

    /**
     * send json request to the server via POST and pass the response or error text to the listener
     */
    public static void sendJsonRequest(Context context, final String url, final JSONObject jsonObject, ResponseListener listener) {


        // The last path segment, such as "login" for a URL ending in "api/login", becomes the log
        // tag's suffix.
        String[] getapi = url.split("/");
        AppUtils.log(AppConstants.logTag, url);

        if (jsonObject != null)
            AppUtils.log(AppConstants.logTag + getapi[getapi.length - 1], jsonObject.toString());


        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String[] getapi = url.split("/");
                        AppUtils.log(AppConstants.logTag + getapi[getapi.length - 1], response.toString());
                        listener.onResponse(response.toString());
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String[] getapi = url.split("/");
                AppUtils.log(AppConstants.logTag + getapi[getapi.length - 1], error.toString());
                // Errors reach the same onResponse callback as successes, carrying the error's
                // text, so callers can only tell them apart by content.
                listener.onResponse(error.toString());
            }
        })
        {
            /**
             * Content type of the request body
             * */
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);

        // 30000 ms timeout with one retry; Volley grows the timeout by the 1.0 multiplier, so the
        // retry waits up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }


}
