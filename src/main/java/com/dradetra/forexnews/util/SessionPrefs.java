/*
 * Wraps the "Dnews" preferences file, holding the user id and cached slider and section news
 * responses as strings. Getters return "" when nothing is stored; setters write synchronously
 * through commit.
 */
package com.dradetra.forexnews.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {



    /**
     * Bound once in the constructor and shared by every getter and setter.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private String userIdKey  = "user_id";
    private String sliderNewsKey = "SliderNewsRes";
    private String sectionNewsKey = "SectionNewsRes";


    public SessionPrefs(Context context){
        preferences = context.getSharedPreferences("Dnews", Context.MODE_PRIVATE
        );
        editor = preferences.edit();
    }

    public String getUserId() {

        return preferences.getString(userIdKey, "");
    }


    public String getSectionNewsRes() {
        return preferences.getString(sectionNewsKey, "");
    }

    /**
     * The parameter is the value to store; the key comes from the field reached through this.
     */
    public void setSectionNewsRes(String sectionNewsKey) {
        editor.putString(this.sectionNewsKey, sectionNewsKey);
        editor.commit();
    }

    public String getSliderNewsRes() {
        return preferences.getString(sliderNewsKey, "");
    }

    public void setSliderNewsRes(String sliderNewsKey) {
        editor.putString(this.sliderNewsKey, sliderNewsKey);
        editor.commit();
    }
}
