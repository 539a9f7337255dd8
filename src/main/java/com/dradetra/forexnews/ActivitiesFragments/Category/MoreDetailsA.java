/*
 * Builds its whole screen in code: the category read from the intent becomes the text of one
 * TextView set as the content view.
 */
package com.dradetra.forexnews.ActivitiesFragments.Category;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetra.forexnews.models.CategoryModel;

/**
 * Shows the category it is opened with, under the extra "Data".
 */
public class MoreDetailsA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present and hold a CategoryModel; when absent the cast yields null and
        // getName throws.
        CategoryModel category = (CategoryModel) getIntent().getSerializableExtra("Data");
        TextView name = new TextView(this);
        name.setText(category.getName());
        setContentView(name);
    }
}
