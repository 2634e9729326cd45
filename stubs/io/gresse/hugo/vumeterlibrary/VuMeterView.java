/*
 * A blank View: unlike the library's meter, it draws and animates no bars.
 */
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the VU meter library's animated meter: a plain view, shown while a row plays.
 */
public class VuMeterView extends View {

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
