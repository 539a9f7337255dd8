package com.dradetra.forexnews.ActivitiesFragments.NewsDetail;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The news detail screen, opened from a category item.
 */
public class NewsDetailF extends AppCompatActivity {
}
