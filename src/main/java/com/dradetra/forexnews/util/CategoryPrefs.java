/*
 * Static helpers storing strings in the "Dnews" preferences file, the same file SessionPrefs uses.
 * Every get and put first calls init, which rebinds the shared static preferences and editor.
 */
package com.dradetra.forexnews.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CategoryPrefs {



    public static String categoryKey="category";
    public static String categoryWiseKey="Category_wise";

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;


    public static String getValue(Context context, String key) {
        init(context);
        // Null comes back when the key was never stored.
        String defaultValue = null;
        preferences.getString(key, defaultValue);
        String value = preferences.getString(key, defaultValue);

        return value;
    }

    public static void init(Context context){
        // Exceptions are swallowed, leaving preferences and editor as before, which is null if
        // init never succeeded.
        try{
            preferences = context.getSharedPreferences("Dnews",Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        catch (Exception e)
        {
        }
    }

    public static void putValue(Context context, String value, String key) {
        init(context);
        editor.putString(key, value);
        editor.commit();
    }

}
