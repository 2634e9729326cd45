/*
 * Only a plain Button, unlike the library's button, which also reads its own styling attributes.
 */
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the radio-button library's button: a plain button with its text.
 */
public class RadioRealButton extends Button {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
