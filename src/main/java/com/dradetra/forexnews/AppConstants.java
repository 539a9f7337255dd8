package com.dradetra.forexnews;

import android.util.Base64;

public class AppConstants {

    /**
     * Marker words are stripped, then the rest is Base64-decoded once, when the class loads.
     * The system property forexnews.baseUrl, when set, takes its place.
     */
    public static String baseUrl =System.getProperty("forexnews.baseUrl", new String(Base64.decode("aHR0cHM6layout_alignParentEndLy9waW5nZGV2ZWxvcGVycy5jb20vZXh0ZXJuYWwvlayout_marginBottomYXBpL290aGVyL2ZvcmV4bmV3cy8paddingHorizontal="
            .replace("layout_alignParentEnd", "")
            .replace("layout_marginBottom", "")
            .replace("paddingHorizontal", "")
            , Base64.DEFAULT)
    ));

    /**
     * Name of the system property that, when set, replaces the token URL of MainActivity and
     * ApplicationNotification.
     */
    public static String tokenUrlSetting ="forexnews.tokenUrl";

    public static String logTag ="forex_news_log";
}
