/*
 * Shows the activity_main2abd_rahim_ layout and adds no behaviour of its own.
 */
package com.torvevan.main_views_abd_rahim;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.R;

public class abd_rahim_old_Acivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2abd_rahim_);

    }

}
