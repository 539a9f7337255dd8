/*
 * Builds server endpoint addresses by appending paths to the configured base URL; all but the news
 * URL sit under its "api/" segment.
 */
package com.dradetra.forexnews.api;

import com.dradetra.forexnews.AppConstants;

public class ApiUrls {

    /**
     * Evaluated once at class load, so every endpoint below uses the base URL's value at that
     * moment.
     */
    private static String baseUrl = AppConstants.baseUrl+"api/";


    /**
     * Ends with "?", so callers append a query string directly.
     */
    public static String newsUrl = AppConstants.baseUrl+"news.php?";

    //Auth
    private static String loginUrl = baseUrl+"login";
    private static String signupUrl = baseUrl+"registerUserNew";
    private static String forgetPassUrl = baseUrl+"forgotPassword";

    //News
    private static String favouriteNewsUrl = baseUrl+"showFavouriteNews";
    public static String sectionNewsUrl = baseUrl+"showSectionNews";
    private static String newsDetailUrl = baseUrl+"showNewsDetail";
    public static String categoriesUrl = baseUrl+"showCategories";
    private static String addFavouriteNewsUrl = baseUrl+"AddFavouriteNews";
    public static String sliderNewsUrl = baseUrl+"showSliderNews";
    private static String showAdmobUrl = baseUrl+"showAdmob";
    public static String categoryNewsUrl = baseUrl+"showCategoryNews";
    public static String newsAgainstSectionUrl = baseUrl+"showNewsAgainstSection";

}
