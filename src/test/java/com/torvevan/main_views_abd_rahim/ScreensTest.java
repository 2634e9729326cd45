package com.torvevan.main_views_abd_rahim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.core.util.PlayerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Media;

/** Each screen opens through its own activity class. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void registerMedia() throws Exception {
        Media.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPlayer() {
        PlayerHelper.stopPlayer();
    }

    @Test
    public void startScreenShowsItsFourActions() {
        abd_rahim_firest_run_activitysplashy start = Robolectric.setupActivity(abd_rahim_firest_run_activitysplashy.class);
        assertEquals("Listen", ((TextView) start.findViewById(R.id.txt_start_lsitn)).getText().toString());
        assertTrue(start.findViewById(R.id.liner_start_more_app).isShown());
        assertTrue(start.findViewById(R.id.liner_start_share).isShown());
        assertTrue(start.findViewById(R.id.liner_start_rate_app).isShown());
    }

    @Test
    public void mainScreenListsTheBundledTracks() throws Exception {
        abd_rahim_root_and_MainActivity main = Robolectric.setupActivity(abd_rahim_root_and_MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tracks = main.findViewById(R.id.tracks);
        int files = main.getAssets().list(Media.FOLDER).length;
        assertEquals(files, tracks.getAdapter().getItemCount());
        assertEquals(" Bell", ((TextView) tracks.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void moreCentersScreenListsTheApps() {
        abd_rahim_more_centers centers = Robolectric.setupActivity(abd_rahim_more_centers.class);
        RecyclerView list = centers.findViewById(R.id.recycle_more_sections);
        assertEquals(PlayerHelper.appItems.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void oldScreenShowsItsLayout() {
        abd_rahim_old_Acivity old = Robolectric.setupActivity(abd_rahim_old_Acivity.class);
        TextView shown = (TextView) ((ViewGroup) old.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(old.getString(R.string.app_name), shown.getText().toString());
    }
}
