/*
 * Shows the no-network layout that the splash screen opens when there is no connection; it has no
 * logic of its own.
 */
package com.dradetra.forexnews;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

    }
}
