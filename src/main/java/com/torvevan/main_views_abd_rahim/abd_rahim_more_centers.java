/*
 * Lists the developer's apps in a vertical RecyclerView and lets a search field in the action bar
 * filter them by title. allCenters is the list the AppListAdapter displays, so every change to it
 * is made in place and followed by notifyDataSetChanged. filteredCenters is the source for each
 * search: a query change refills it from PlayerHelper.appItems, and filterCenters copies its
 * matches back into allCenters. reloadData, used at start, on an empty query and on close,
 * restores the full list.
 */
package com.torvevan.main_views_abd_rahim;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.res.ResourceIds;
import app.core.util.PlayerHelper;

import java.util.ArrayList;

public class abd_rahim_more_centers extends AppCompatActivity {

    RecyclerView  centersList;
    AppListAdapter centersAdapter;
    /**
     * The adapter holds this exact list, so it must be cleared and refilled, never reassigned.
     */
    ArrayList<AppItem> allCenters;
    /**
     * Holds the candidates a search is matched against, refilled before each query.
     */
    ArrayList<AppItem> filteredCenters;

    /**
     * Matching is case-sensitive substring search on titles: the query "Qu" keeps "Quran" but
     * drops "quran". If filteredCenters is empty, nothing changes and the displayed list stays as
     * it was.
     */
    void filterCenters(String constraint)
    {
        if (filteredCenters.size()>0)
        {
            allCenters.clear();
            for (AppItem item : filteredCenters)
            {
                if(item.getTitle().contains(constraint))
                {
                    allCenters.add(item);
                }
            }
            centersAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Refills the displayed list in place from PlayerHelper.appItems and redraws it, undoing any
     * filter.
     */
    void reloadData()
    {
        allCenters.clear();
        allCenters.addAll(PlayerHelper.appItems);
        centersAdapter.notifyDataSetChanged();
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abd_rahim_activity_show_mor_cente);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_mor_center);
        setSupportActionBar(toolbar);


        {
            TextView textView = (TextView) findViewById(R.id.text2);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A tap opens the policy URL from resources in whatever app handles the view intent.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(ResourceIds.policy_url))));
                    } catch ( ActivityNotFoundException anfe)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(ResourceIds.policy_url))));
                    }
                }
            });
        }

{
    getSupportActionBar().setTitle(getString(ResourceIds.app_name));
}


        allCenters = new ArrayList<>();
        // ItemStore clears and refills one shared list on every call, so copying it here keeps
        // later calls from changing this screen's data.
        allCenters.addAll(ItemStore.getItems());
        filteredCenters = new ArrayList<>();
        // The adapter gets allCenters itself, so the filter methods reach the rows through this
        // shared list.
        centersAdapter = new AppListAdapter(this, allCenters);

        centersList = (RecyclerView) findViewById(R.id.recycle_more_sections);
        centersList.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound so scrolling back does not rebind them or reload
        // their images.
        centersList.setItemViewCacheSize(20);
        centersList.setDrawingCacheEnabled(true);
        // With nested scrolling off, an enclosing scrolling parent handles the scrolling instead
        // of this list.
        centersList.setNestedScrollingEnabled(false);
        centersList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        centersList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        centersList.setAdapter(centersAdapter);
        centersAdapter.notifyDataSetChanged();

        // Loads the list straight from PlayerHelper.appItems, replacing the copy taken from
        // ItemStore.
        reloadData();



    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.abd_rahim_menu_more_centers, menu);
            // Get the SearchView and set the searchable configuration
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // The search field is the action view of the menu's search item, so it exists only
            // after the inflate above.
            final SearchView searchView = (SearchView) menu.findItem(R.id.action_search_in_centers).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });

            // Closing the search brings back the full list; returning false lets SearchView also
            // clear and collapse as usual.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {


                    reloadData();
                    return false;
                }
            });
            // Filtering follows each keystroke; submit returns false so the search keeps its
            // default submit handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // An empty query restores the full list. Otherwise the full list is filtered
                    // afresh, so a shorter query widens the result again.
                    if (query.equals("")) {
                        reloadData();
                    } else {
                        filteredCenters.clear();
                        // Refilling from PlayerHelper.appItems gives filterCenters a non-empty
                        // source whenever apps exist.
                        filteredCenters.addAll(PlayerHelper.appItems);
                        filterCenters(query);
                    }

                    return false;
                }
            });


        }


        // Returning true makes the inflated menu, with its search field, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
