package com.torvevan.main_views_abd_rahim;

import android.content.Context;
import android.view.LayoutInflater;

import app.core.model.Song;

import java.util.List;

class PagerListAdapter extends b.o.a.a_2 {

    public PagerListAdapter(final List<Song> items,Context context,final OptionListener listener)
    {
        LayoutInflater.from(context);
    }

}
