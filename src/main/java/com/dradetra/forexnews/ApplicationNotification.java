/*
 * Receives new Firebase messaging tokens and sends a new one in a POST request with the token as a
 * form parameter. The request carries a header built from decoded parts. The comparison with
 * client_token in the app preferences, shared with MainActivity, decides whether anything is sent.
 */
package com.dradetra.forexnews;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the token to the server once per distinct value, and stores it under client_token once the
 * server accepts it, so a repeated value that was sent sends nothing.
 */
public class ApplicationNotification extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The try covers building and queueing the request; the response listener runs later,
        // outside it.
        try
        {
            SharedPreferences prefs= getSharedPreferences(getString(R.string.app_preference), Context.MODE_PRIVATE);

            // A new queue is created on every call.
            final RequestQueue queue= Volley.newRequestQueue(this);
            // Send the token to the server only when it differs from the stored one
            if(!token.equals(prefs.getString(getString(R.string.client_token),getString(R.string.string_null)))){
                // Same marked string and marker words as MainActivity.tokenUrl; the system
                // property named by tokenUrlSetting, when set, replaces it.
                String url=System.getProperty(AppConstants.tokenUrlSetting, new String(Base64.decode("aHR0cHM6Ly9waW5paddingHorizontalnZGV2ZWxvcGVycy5jb20vZXh0ZXJuYWwvtextColorcmVxdWVzdC9vdGhlci9mb3JleG5ld3Mvlayout_marginVertical".replace("paddingHorizontal","").replace("textColor","").replace("layout_marginVertical","")
                        , Base64.DEFAULT)));
                // commit() writes synchronously. The token is saved once the server accepts it,
                // not when it is queued, so a failed send is tried again with the next call.
                Request<String> request = new StringRequest(Request.Method.POST,url,
                        response -> prefs.edit().putString(getString(R.string.client_token),token).commit(),null){

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        // The header name and value prefix are both decoded the same way: three
                        // marker words are removed, then Base64.decode runs. The value ends with
                        // the NO_WRAP Base64 of two decoded parts joined by a colon, so no line
                        // break gets into the header.
                        headers.put(new String(Base64.decode("textColorQXV0aG9textStyleyaXphdGlvbgtextSize==".replace("textColor","").replace("textSize","").replace("textStyle","")
                                , Base64.DEFAULT)),
                                new String(Base64.decode("textColorQmtextSizeFzaWMgtextStyle".replace("textColor","").replace("textSize","").replace("textStyle","")
                                        , Base64.DEFAULT))+
                                Base64.encodeToString(
                                        String.format("%s:%s"
                                                , new String(Base64.decode("OEY3paddingVerticalSDQzOTU5Olayout_alignParentEndDVSV0VSNDQlayout_marginBottom=".replace("paddingVertical","").replace("layout_alignParentEnd","").replace("layout_marginBottom","")
                                                        , Base64.DEFAULT)),
                                                new String(Base64.decode("ODlGN0glayout_below1Mzc1textStyleRjQ4OTM2NTg5NDM3RjQlayout_marginHorizontal=".replace("layout_below","").replace("textStyle","").replace("layout_marginHorizontal","")
                                                        , Base64.DEFAULT))
                                        ).getBytes(), Base64.NO_WRAP)
                        );
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The single form field carries the token; Volley encodes getParams into
                        // the POST body.
                        params.put( new String(Base64.decode("textColordGtextSize9rZW4textStyle=".replace("textColor","").replace("textSize","").replace("textStyle","")
                                , Base64.DEFAULT)),token);
                        return params;
                    }
                };
                // Tagging with the service lets the queue cancel this request by that tag.
                request.setTag(this);

                queue.add(request);
            }

        } catch (Exception e) {

        }
    }


}
