/*
 * Only a LinearLayout: unlike the library's group, it tracks no checked button and draws no
 * selector.
 */
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the radio-button library's group: its buttons side by side.
 */
public class RadioRealButtonGroup extends LinearLayout {

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
