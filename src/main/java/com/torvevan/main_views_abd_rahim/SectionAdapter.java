/*
 * Binds AppItem entries to RecyclerView section rows, each with a title and an ImageButton whose
 * image Glide loads with CircleTransform applied. onCreateViewHolder inflates the section layout,
 * and SectionViewHolder looks up the button and title. onBindViewHolder sets both and gives the
 * row, button and title one shared listener that opens the item's store page. Image loads run only
 * while isContextAlive accepts the context.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.ui.CircleTransform;
import app.core.util.PlayerHelper;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {


    /**
     * Kept by reference; changes made by the caller show up only after notifyDataSetChanged.
     */
    private ArrayList<AppItem> items;
    private Context context;
    public SectionAdapter(Context context, ArrayList<AppItem> items)
    {
        this.items=items;
        this.context=context;


    }
    public class SectionViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageButton sectionButton;

        public SectionViewHolder(View itemView)
        {
            super(itemView);
            sectionButton = itemView.findViewById(R.id.imageButton_section);
            title=(TextView) itemView.findViewById(R.id.txt_coment_categories);
        }

    }
    /**
     * Loads into an ImageButton instead of an ImageView and adds a bitmap transform; otherwise it
     * follows the same rules as AppListAdapter's loader, including the IllegalArgumentException
     * guard.
     */
    private void loadImage(ImageButton view, String url) {
        try {
            if (isContextAlive(context))
            {



                DrawableTypeRequest<String> imageRequest=Glide.with(context).load(url);
                // The logo covers both the loading period and a failed load.
                imageRequest.placeholder(R.drawable.logo);
                imageRequest.error(R.drawable.logo);
                imageRequest.override(480, 480);


                // CircleTransform runs on the decoded bitmap before it is shown and cached.
                imageRequest.bitmapTransform(new CircleTransform(context));
                // Both the original download and the transformed result go to the disk cache.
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
     * Returns false for null and for an Activity that is destroyed or finishing on API 17 or
     * later; any other context, or an Activity on older APIs, returns true.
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
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(SectionViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getTitle());
        loadImage(holder.sectionButton, items.get(position).getImageUrl());
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHelper.clickAnimation(context).setInterpolator(PlayerHelper.interpolator);
                v.startAnimation(PlayerHelper.clickAnimation(context));
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // Without a handler for the market scheme, the same details page opens as a
                    // web URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                }

            }
        };
        // A tap on the row, the image button or the title opens the same page.
        holder.itemView.setOnClickListener(listener);
        holder.sectionButton.setOnClickListener(listener);
        holder.title.setOnClickListener(listener);


    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {


        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_sections_abd_rahim,parent,false);
        final SectionViewHolder vh=new SectionViewHolder(v);
        // Replaced by the store listener once onBindViewHolder runs for this view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return vh;
    }
}
