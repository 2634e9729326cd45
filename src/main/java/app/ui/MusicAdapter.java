/*
 * Binds a shared list of Song objects to list rows and turns row taps into changes of each song's
 * playing and favorite flags. Those changes are mirrored in static fields of PlayerHelper and
 * reported by position to an OptionListener, which does the actual playback and storage. Row
 * styling is worked out from the flags on every bind, so a click changes the flag first and then
 * asks the RecyclerView to rebind. Rows at positions 4, 8, 12 and so on also show an ad, and
 * adCounter, kept across binds, decides which of the four AdViews in the row is used.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.PlayerHelper;
import app.core.model.Song;
import app.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torvevan.main_views_abd_rahim.OptionListener;
import com.skyfishjy.library.RippleBackground;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    /**
     * Each bind that shows an ad appends its position here, so binding the same row again adds the
     * same position again.
     */
    ArrayList<Integer> adPositions;
    /**
     * Selects which of the four ad views the next ad row uses and cycles 1, 2, 3, 4, then back to
     * 1; it moves on with each ad bind, not with each position, so the view a row gets depends on
     * the order in which rows are bound.
     */
    int adCounter = 1;
    Context context;
    OptionListener listener;
    /**
     * Positions used throughout the adapter, and those passed to the listener, are indexes into
     * this list, and the clicks change its Song objects in place.
     */
    public final ArrayList<Song> songs;
    /**
     * Set by the first musicLayout click and never cleared in this class; from then on every bind
     * writes its own position into PlayerHelper.lastPosition.
     */
    boolean hasClicked;


    public MusicAdapter(ArrayList<Song> songs,Context context,OptionListener listener) {
        this.context = context;
        this.listener = listener;
        this.songs = songs;

        this.adPositions = new ArrayList();

    }

    @Override
    public int getItemCount() {
        // Ads are drawn inside song rows, not as extra items, so the count is just the number of
        // songs.
        return songs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Stops RecyclerView from putting this holder back in its pool for reuse, so ripple, vu
        // meter and ad state are not carried over to a different position.
        holder.setIsRecyclable(false);

        // Only the favorite case sets an icon here, so a non-favorite row keeps whatever icon its
        // view already shows.
        if (songs.get(position).isFavorite())
            holder.favoriteButton.setImageResource(R.drawable.abd_rahim_favme);
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position used here was captured when the row was bound, and the listener
                // receives that same index.
                if (songs.get(position).isFavorite()) {
                    holder.favoriteButton.setImageResource(R.drawable.un_fav);
                    songs.get(position).setFavorite(false);
                    listener.onFavoriteRemoved(position);


                } else {
                    songs.get(position).setFavorite(true);
                    holder.favoriteButton.setImageResource(R.drawable.abd_rahim_favme);
                    listener.onFavoriteAdded(position);
                }

            }
        });

        // Switches the song's playing flag, stores the index and the song in PlayerHelper, tells
        // the listener, and then rebinds every row so that all the styling follows the new flags.
        holder.musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClicked=true;

                PlayerHelper.clickAnimation(context).setInterpolator(PlayerHelper.interpolator);
               v.startAnimation(PlayerHelper.clickAnimation(context));
                PlayerHelper.currentIndex = position;
                // holder.song refers to the same object as songs.get(position), because the bind
                // assigns it further down, before any click can happen.
                if (holder.song.isPlaying()) {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.music_icons));
                    songs.get(position).setPlaying(false);
                    PlayerHelper.currentSong = songs.get(position);
                    listener.onPauseClicked(position);
                } else {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.abd_rahim_big_paus));
                    songs.get(position).setPlaying(true);
                    PlayerHelper.currentSong = songs.get(position);
                    listener.onPlayClicked(position);
                }
                // Rebinding everything also runs the ad branch again for every ad row that is
                // bound, so each such rebind moves adCounter forward.
                notifyDataSetChanged();

            }
        });

        // Styling for a playing row: a pause icon, a gradient background, an amber title
        // (#FFB400), a running ripple and a visible vu meter.
        if (songs.get(position).isPlaying()==true){
            Log.e("playnow",String.valueOf(position));

            holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.abd_rahim_big_paus));
            holder.itemView.setBackgroundResource(R.drawable.abd_rahim_gradient_3);

            holder.titleText.setTextColor(Color.parseColor("#FFB400"));
            holder.rippleBackground.startRippleAnimation();
            holder.vuMeter.setVisibility(View.VISIBLE);

        }
        else if (songs.get(position).isPlaying()==false ) {
            Log.e("stopnow",String.valueOf(position));
            holder.vuMeter.setVisibility(View.INVISIBLE);

            holder.musicLayout.setBackgroundColor(Color.TRANSPARENT);

            holder.titleText.setTextColor(Color.parseColor("#ffffff"));
            holder.rippleBackground.stopRippleAnimation();
            holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.abd_rahim_pig_play));

        }

        Log.e("_last_pos=", String.valueOf(PlayerHelper.lastPosition));

        // The top ad view is hidden by default and only the ad branch below makes it visible
        // again.
        holder.adsInAdapter.setVisibility(View.GONE);
        // holder.song has to be set before the title is formatted; for example, the name
        // song.v2.mp3 first loses its digit and becomes song.v.mp3, then loses its last extension
        // and becomes song.v.
        holder.song =songs.get(position);
        // digits and the file extension are stripped from the displayed name
        holder.titleText.setText(holder.song.getName().replaceAll("[0-9]", "")
               .replaceFirst("[.][^.]+$", ""));


        // formatElapsedTime takes seconds, so a duration of 125 is shown as 02:05.
        holder.durationText.setText(DateUtils.formatElapsedTime(holder.song.getDuration()));
        holder.playButton.setImageDrawable((holder.song.isPlaying() ? context.getResources().getDrawable(R.drawable.abd_rahim_big_paus):context.getResources().getDrawable(R.drawable.abd_rahim_pig_play)));


        // Returning true consumes the long press, so no ordinary click fires after it.
        holder.musicLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        // The menu tap only animates the button and passes the position to the listener.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(context).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(context));
                listener.onMenuClicked(position);
            }
        });
        // Works like the musicLayout click, but it rebinds only this row with notifyItemChanged
        // and leaves hasClicked unchanged, so flags on other rows stay as they are until they are
        // bound again.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PlayerHelper.clickAnimation(context).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(context));


                PlayerHelper.currentIndex = position;


                if (holder.song.isPlaying()==true) {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.abd_rahim_pig_play));
                    songs.get(position).setPlaying(false);

                    notifyItemChanged(position);

                    PlayerHelper.currentSong = songs.get(position);
                    listener.onPauseClicked(position);
                } else {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.abd_rahim_big_paus));
                    songs.get(position).setPlaying(true);
                    notifyItemChanged(position);

                    PlayerHelper.currentSong = songs.get(position);
                    listener.onPlayClicked(position);
                }
            }
        });


        // every fourth row shows one of four ad views in turn
        if (position>1 && position % 4 == 0) {

            // The ad rows are 4, 8, 12 and so on, because the branch needs a position above 1 that
            // is also a multiple of 4. adCounter 1 uses adsInAdapter, 2 uses adView1, 3 uses
            // adView2 and 4 uses adView3; if rows 4, 8, 12 and 16 are bound in order they get
            // those four views, and row 20 wraps back to adsInAdapter.
            if (adCounter==1){
                holder.adsInAdapter.setVisibility(View.VISIBLE);
                // The other three ad views are destroyed and hidden, so only the chosen view in
                // this row loads and shows an ad.
                holder.adView1.destroy();
                holder.adView2.destroy();
                holder.adView3.destroy();
                holder.adView1.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adsInAdapter);
                Log.e("Add_index=",adCounter+",pos="+position);
                adCounter++;
                adPositions.add(position);
                // Returning here in cases 1 to 3 skips the lastPosition update below, while case 4
                // has no return and falls through to it.
                return;

            }
          else   if (adCounter==2){
                holder.adView1.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView2.destroy();
                holder.adView3.destroy();
                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adView1);
                Log.e("Add_index=",adCounter+",pos="+position);
                adCounter++;
                adPositions.add(position);
                return;

            }

           else if (adCounter==3){
                holder.adView2.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView1.destroy();
                holder.adView3.destroy();
                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView1.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adView2);
                Log.e("Add_index=",adCounter+",pos="+position);
                adCounter++;
                adPositions.add(position);
                return;

            }
           else if (adCounter==4){
                holder.adView3.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView1.destroy();
                holder.adView2.destroy();
                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView1.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                loadAd(holder.adView3);
                Log.e("Add_index=",adCounter+",pos="+position);
               adPositions.add(position);


                // Going back to 1 starts the next rotation with adsInAdapter.
                adCounter=1;

            }


        }


        // Once hasClicked is set, every bind overwrites lastPosition, so it ends up holding the
        // last row that was bound and not necessarily the row that was clicked.
        if (hasClicked){
            PlayerHelper.lastPosition= position;
            Log.e("final_lastpos=",String.valueOf(PlayerHelper.lastPosition));

        }


    }


    /**
     * The request is built every time but is sent only when PlayerHelper.isAdUnitValid allows this ad
     * unit id.
     */
    void loadAd(AdView adView){
        AdRequest adRequestt = new AdRequest.Builder().build();
        if (PlayerHelper.isAdUnitValid(adView.getAdUnitId())) {
            adView.loadAd(adRequestt);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The row is inflated with attachToRoot set to false, because RecyclerView adds the view
        // to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_abd_rahim_,
                parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up every child view by id once, when the holder is created, so that binds and clicks
     * only read these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView durationText;
        public final View rowView;
        ImageView menuButton;
        ImageView playButton;
        ImageButton favoriteButton;
        public LinearLayout musicLayout;
        public AdView adsInAdapter;
        VuMeterView vuMeter;
        public Song song;
        RippleBackground rippleBackground;
        /**
         * All four AdViews come from the same row layout, and on an ad row the bind leaves at most
         * one of them visible.
         */
        public AdView adView1, adView2, adView3;


        public ViewHolder(View view) {
            super(view);

            rowView = view;
            menuButton = (ImageView) view.findViewById(R.id.ib_play_circle_menu);
            vuMeter = (VuMeterView) view.findViewById(R.id.vumeter);
            favoriteButton = (ImageButton) view.findViewById(R.id.ib_fav);
            musicLayout = (LinearLayout) view.findViewById(R.id.liner_mucis_view);
            adsInAdapter = (AdView) view.findViewById(R.id.ads_in_adapter);
            adView1 = (AdView) view.findViewById(R.id.adView1);
            adView2 = (AdView) view.findViewById(R.id.adView2);
            adView3 = (AdView) view.findViewById(R.id.adView3);
            titleText = (TextView) view.findViewById(R.id.title);
            durationText = (TextView) view.findViewById(R.id.duration);
            playButton = (ImageView) view.findViewById(R.id.ib_play_circle);
            // The ripple container is found under the id R.id.content.
            rippleBackground = (RippleBackground) view.findViewById(R.id.content);

        }
    }
}
