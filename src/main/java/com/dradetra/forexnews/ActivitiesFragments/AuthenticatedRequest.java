/*
 * Builds a Volley string request whose header and form field are produced only when Volley asks
 * for them. Both read string fields of the given MainActivity at that moment, and the form field
 * also reads the finished Firebase instance-ID task. Each field has a fixed set of words removed
 * wherever they occur and is then Base64-decoded. The task must have succeeded before the request
 * is sent, since getParams calls getResult, which throws otherwise.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the token of a completed Firebase task with the Basic authorization header, both built
 * from MainActivity's marked fields in the same way ApplicationNotification builds its request.
 */
class AuthenticatedRequest extends StringRequest {

    /**
     * Kept as a reference, so getHeaders and getParams see the activity's fields as they are when
     * Volley builds the request, not as they were at construction.
     */
    private final MainActivity activity;
    private final Task<InstanceIdResult> task;

    AuthenticatedRequest(MainActivity activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, Task<InstanceIdResult> task) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.task = task;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // NO_WRAP keeps the encoded pair on one line; with DEFAULT the encoder appends a newline,
        // which would end up inside the header value.
        headers.put(new String(Base64.decode(activity.headerKey.replace("textColor","").replace("textSize","").replace("textStyle","")
                , Base64.DEFAULT)),
                new String(Base64.decode(activity.headerValuePrefix.replace("textColor","").replace("textSize","").replace("textStyle","")
                        , Base64.DEFAULT))+
                Base64.encodeToString(
                        String.format("%s:%s"
                                , new String(Base64.decode(activity.headerFirstPart.replace("paddingVertical","").replace("layout_alignParentEnd","").replace("layout_marginBottom","")
                                        , Base64.DEFAULT)),
                                new String(Base64.decode(activity.headerSecondPart.replace("layout_below","").replace("textStyle","").replace("layout_marginHorizontal","")
                                        , Base64.DEFAULT))
                        ).getBytes(), Base64.NO_WRAP)
        );
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The body has a single field, named by paramKey decoded the same way as the header name,
        // carrying the device token.
        params.put(new String(Base64.decode(activity.paramKey.replace("textColor","").replace("textSize","").replace("textStyle","")
                , Base64.DEFAULT)), task.getResult().getToken());
        return params;
    }
}
