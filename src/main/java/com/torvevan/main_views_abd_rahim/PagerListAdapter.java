package com.torvevan.main_views_abd_rahim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.core.model.Song;

import java.util.List;

/**
 * ViewPager adapter built from a song list, a context and an OptionListener. Because
 * isViewFromObject compares by identity, whatever object represents a page must be that page's
 * view itself.
 */
class PagerListAdapter extends androidx.viewpager.widget.PagerAdapter {

    public PagerListAdapter(final List<Song> items,Context context,final OptionListener listener)
    {
        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
