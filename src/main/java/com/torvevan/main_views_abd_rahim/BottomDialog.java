/*
 * Dialog configured entirely in its constructor.
 */
package com.torvevan.main_views_abd_rahim;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing the given layout with the given theme, gravity and window animation. A width
 * or height of 0 leaves that side to the layout.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int width, int height, int layout, int theme, int gravity, int animation) {
        super(context, theme);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(animation);
        // Any size of zero or less falls back to match-parent for the width and wrap-content for
        // the height. So 0, 0 gives a full-width window as tall as its layout.
        window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
