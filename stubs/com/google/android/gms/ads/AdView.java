package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view: it keeps the ad unit id from its layout attribute
 * and shows nothing, since no ad server exists here.
 */
public class AdView extends FrameLayout {

    private final String adUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, app.R.styleable.AdView);
        adUnitId = a.getString(app.R.styleable.AdView_adUnitId);
        a.recycle();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** No ad server: no ad loads. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Does nothing here; the library's view frees its ad resources.
     */
    public void destroy() {
    }
}
