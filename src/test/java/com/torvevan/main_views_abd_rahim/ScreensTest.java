/*
 * Launches the old screen's activity under Robolectric and checks that the root of its layout is a
 * text showing the app_name string.
 */
package com.torvevan.main_views_abd_rahim;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old screen opens through its own activity class; the other screens are opened by the job tests. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void oldScreenShowsItsLayout() {
        abd_rahim_old_Acivity old = Robolectric.setupActivity(abd_rahim_old_Acivity.class);
        // android.R.id.content is the frame that setContentView fills, so child 0 is the layout's
        // root; the cast throws if that root is not a TextView.
        TextView shown = (TextView) ((ViewGroup) old.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(old.getString(R.string.app_name), shown.getText().toString());
    }
}
