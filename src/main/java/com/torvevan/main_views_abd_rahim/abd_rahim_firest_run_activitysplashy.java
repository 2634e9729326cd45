/*
 * Landing screen that wires four actions to pairs of layout and text views. Listen finishes this
 * screen and opens abd_rahim_root_and_MainActivity; more apps does the same but adds the extra
 * show_more_app set to true. Share sends a plain-text chooser with the app name and its store
 * link, and rate calls showFeedbackDialog. Every action except more apps first plays
 * PlayerHelper's click animation on the tapped view.
 */
package com.torvevan.main_views_abd_rahim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.res.ResourceIds;
import app.core.util.PlayerHelper;
import c.c.a.b_2;

public class abd_rahim_firest_run_activitysplashy extends AppCompatActivity {
    /**
     * Each layout is paired with the text view of the same name, and both views of a pair get the
     * same listener.
     */
    LinearLayout  shareLayout, listenLayout, rateLayout, moreAppsLayout;
    TextView  shareText, listenText, rateText, moreAppsText;


    /**
     * Passes this activity to b_2, then registers a callback whose three methods each show a short
     * toast naming an event: a for cancel, b for yes, c for no.
     */
    void showFeedbackDialog() {
        b_2.a(new b_2.g(2, 2));

        b_2.d(this);

        b_2.g(this);

        b_2.a(new b_2.f() {
            @Override
            public void a() {
                Toast.makeText(abd_rahim_firest_run_activitysplashy.this, "Cancel event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
                Toast.makeText(abd_rahim_firest_run_activitysplashy.this, "Yes event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void c() {
                Toast.makeText(abd_rahim_firest_run_activitysplashy.this, "No event", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_splashy);

        rateLayout = findViewById(R.id.liner_start_rate_app);
        rateText = findViewById(R.id.txt_start_rate_app);

        moreAppsLayout = findViewById(R.id.liner_start_more_app);

        shareLayout = findViewById(R.id.liner_start_share);

        shareText = findViewById(R.id.txt_share_start);


        listenText = findViewById(R.id.txt_start_lsitn);
        listenLayout = findViewById(R.id.liner_start_listn);

        moreAppsText = findViewById(R.id.txt_start_mor_app);

        View.OnClickListener listenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this));
                // Finishing before starting the next activity keeps this screen out of the back
                // stack, so Back from the main screen does not return here.
                finish();
                Intent intent = new Intent(abd_rahim_firest_run_activitysplashy.this, abd_rahim_root_and_MainActivity.class);
                startActivity(intent);
            }
        };
        listenLayout.setOnClickListener(listenListener);
        listenText.setOnClickListener(listenListener);

        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getString(ResourceIds.app_name)+"  https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // A chooser lets the user pick the target app each time instead of a remembered
                // default.
                startActivity(Intent.createChooser(sharingIntent, "مشاركه عبر"));

            }
        };
        shareLayout.setOnClickListener(shareListener);
        shareText.setOnClickListener(shareListener);

        View.OnClickListener rateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(abd_rahim_firest_run_activitysplashy.this));
                showFeedbackDialog();

            }
        };
        rateText.setOnClickListener(rateListener);
        rateLayout.setOnClickListener(rateListener);

        View.OnClickListener moreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(abd_rahim_firest_run_activitysplashy.this, abd_rahim_root_and_MainActivity.class);
                // Same navigation as listen, plus a boolean extra the main activity can read to
                // open on its more-apps content.
                intent.putExtra("show_more_app", true);
                startActivity(intent);
            }
        };
        moreAppsLayout.setOnClickListener(moreListener);
        moreAppsText.setOnClickListener(moreListener);



    }




}
