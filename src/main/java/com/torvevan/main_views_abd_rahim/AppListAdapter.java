/*
 * Binds a list of AppItem entries to RecyclerView rows, each with a title, an image loaded through
 * Glide and a button. onCreateViewHolder inflates a row, AppViewHolder finds its views, and
 * onBindViewHolder fills them for one position. It also gives all three views a single listener
 * that opens that item's store page. Images load only while isContextAlive passes, so rows bound
 * after the hosting activity has ended keep their current image.
 */
package com.torvevan.main_views_abd_rahim;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.core.util.PlayerHelper;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Held by reference, not copied, so a caller that changes this list must call
     * notifyDataSetChanged for the rows to follow.
     */
    private ArrayList<AppItem> items;
    private Context context;
    public AppListAdapter(Context context, ArrayList<AppItem> items)
    {
        this.items=items;
        this.context=context;


    }
    /**
     * Skips the load once the context is gone; Glide refuses a load for a destroyed activity with
     * IllegalArgumentException, which the catch below absorbs as a second guard.
     */
    private void loadImage(ImageView view, String url) {
        try {
            if (isContextAlive(context))
            {



                DrawableTypeRequest<String> imageRequest=Glide.with(context).load(url);
                // The logo shows while loading and also stays in place if the load fails.
                imageRequest.placeholder(R.drawable.logo);
                imageRequest.error(R.drawable.logo);
                // A 480 by 480 target size keeps large source images from being decoded at full
                // size.
                imageRequest.override(480, 480);



                // ALL keeps both the downloaded original and the resized result on disk.
                imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageRequest.into(view);
            }
        } catch ( IllegalArgumentException e)
        {
            // an invalid request leaves the image untouched
        }
    }
    /**
     * Null gives false; an Activity on API 17 or later counts as alive unless destroyed or
     * finishing; an Activity on older APIs and any non-Activity context count as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        else if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(activity.isDestroyed() || activity.isFinishing());
            }
        }
        return true;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageView image;


        ImageButton loveButton;
        public AppViewHolder(View itemView)
        {
            super(itemView);
            title=(TextView) itemView.findViewById(R.id.txt_app_title);
            image=(ImageView) itemView.findViewById(R.id.aimg_ads_in_row);
            loveButton = itemView.findViewById(R.id.donw_loveCount);

        }

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getTitle());

        loadImage(holder.image, items.get(position).getImageUrl());



        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(context).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(context));

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // Reached when no installed app handles the market scheme; opens the same page
                    // as a web link.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                }

            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
        holder.loveButton.setOnClickListener(listener);

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {


        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_profile1_abd_rahim,parent,false);
        final  AppViewHolder vh=new AppViewHolder(v);
        // onBindViewHolder later replaces this empty listener when it sets the store listener on
        // the same view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return vh;
    }
}
