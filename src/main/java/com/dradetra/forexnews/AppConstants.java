package com.dradetra.forexnews;

import android.util.Base64;

public class AppConstants {

    /**
     * Marker words are stripped, then the rest is Base64-decoded once, when the class loads.
     */
    public static String baseUrl =new String(Base64.decode("aHR0cHM6layout_alignParentEndLy9waW5nZGV2ZWxvcGVycy5jb20vZXh0ZXJuYWwvlayout_marginBottomYXBpL290aGVyL2ZvcmV4bmV3cy8paddingHorizontal="
            .replace("layout_alignParentEnd", "")
            .replace("layout_marginBottom", "")
            .replace("paddingHorizontal", "")
            , Base64.DEFAULT)
    );

    public static String logTag ="forex_news_log";
}
