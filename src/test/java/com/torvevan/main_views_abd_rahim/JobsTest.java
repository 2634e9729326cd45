/*
 * Drives the start screen, the main screen and the more-centers screen through their views, then
 * checks the intents, dialogs, toasts and pane state they produce. Robolectric records started
 * activities instead of launching them, and next takes one recorded start at a time. Each test
 * registers the audio clips first and releases the shared static player afterwards, so playback
 * cannot carry into the next test.
 */
package com.torvevan.main_views_abd_rahim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import app.R;
import app.core.util.PlayerHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Media;

/** The jobs of the start screen, the main screen's links, lists, pane and ads, and the more-centers screen. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Web store prefix. The share text and the fallback rate link both end with the package name
     * after it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerMedia() throws Exception {
        // Runs before each test, so the clip data sources are known before any screen loads a
        // clip.
        Media.register(app);
    }

    @After
    public void stopPlayer() {
        // The player is static, so releasing it here keeps one test's playback from reaching the
        // next.
        PlayerHelper.stopPlayer();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Takes one recorded activity start off Robolectric's list, or null when none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    private abd_rahim_firest_run_activitysplashy start() {
        return Robolectric.setupActivity(abd_rahim_firest_run_activitysplashy.class);
    }

    private abd_rahim_root_and_MainActivity main(Intent intent) {
        // The intent is passed through so extras such as show_more_app reach the activity. Idling
        // afterwards runs what the activity posted while starting.
        abd_rahim_root_and_MainActivity main = Robolectric.buildActivity(abd_rahim_root_and_MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** Lets the pane's scroll settle, as the screen would frame by frame. */
    private static boolean settledOpen(SlidingPaneLayout pane) {
        // 100 steps of 16 ms is 1.6 s of simulated time. Each step advances the clock and runs one
        // scroll step, and isOpen is read only once the loop ends.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pane.computeScroll();
        }
        return pane.isOpen();
    }

    private void assertShare(Intent chooser) {
        // The share goes through a chooser that wraps the send intent. The send text is the app
        // name, two spaces, then the store link for this package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String name = app.getString(R.string.app_name);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(name + "  " + STORE + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(name, send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void assertView(String url) {
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void listenAndMoreAppsOpenTheMainScreenAndCloseTheStart() {
        // A tap leaves the device in touch mode, so the new window does not move focus into the pane.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The row and its label are both tried for each of the two start choices. A fresh start
        // screen is built each round because the tap finishes it.
        for (int id : new int[] {R.id.liner_start_listn, R.id.txt_start_lsitn, R.id.liner_start_more_app, R.id.txt_start_mor_app}) {
            abd_rahim_firest_run_activitysplashy start = start();
            start.findViewById(id).performClick();
            assertTrue(start.isFinishing());
            Intent intent = next();
            assertEquals(abd_rahim_root_and_MainActivity.class.getName(), intent.getComponent().getClassName());
            // Only the more-apps pair sets the extra to true, and only then does the main screen
            // open its pane.
            boolean more = id == R.id.liner_start_more_app || id == R.id.txt_start_mor_app;
            assertEquals(more, intent.getBooleanExtra("show_more_app", false));
            abd_rahim_root_and_MainActivity main = main(intent);
            assertEquals(more, settledOpen(main.findViewById(R.id.SlidingPanel)));
            main.finish();
        }
    }

    @Test
    public void startShareOpensAChooser() {
        start().findViewById(R.id.liner_start_share).performClick();
        assertShare(next());
    }

    @Test
    public void ratePromptShowsWhenDueAndReportsCancelThenYes() {
        abd_rahim_firest_run_activitysplashy start = start();
        start.findViewById(R.id.liner_start_rate_app).performClick();
        // The first tap on the rate row shows no prompt. A later tap, on the row or on its label,
        // shows it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start.findViewById(R.id.txt_start_rate_app).performClick();
        answer(AlertDialog.BUTTON_NEUTRAL, "Cancel event");
        // Cancel closes the prompt without starting any activity.
        assertNull(next());
        start.findViewById(R.id.txt_start_rate_app).performClick();
        // The prompt shows again after Cancel. Yes then opens the store app's page for this
        // package.
        answer(AlertDialog.BUTTON_POSITIVE, "Yes event");
        assertView("market://details?id=" + app.getPackageName());
    }

    @Test
    public void ratePromptAfterNoIsNotShownAgain() {
        abd_rahim_firest_run_activitysplashy start = start();
        start.findViewById(R.id.liner_start_rate_app).performClick();
        start.findViewById(R.id.liner_start_rate_app).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE, "No event");
        // Clears the recorded dialog, so the check below sees only a prompt shown after No.
        ShadowAlertDialog.reset();
        start.findViewById(R.id.liner_start_rate_app).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Presses one button of the latest prompt and runs posted work so the dialog can close and the
     * toast appear, then checks both.
     */
    private void answer(int button, String toast) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenLinks() {
        abd_rahim_root_and_MainActivity main = main(new Intent());
        main.findViewById(R.id.imageView33).performClick();
        assertShare(next());
        main.findViewById(R.id.btn_our_apps).performClick();
        // Our-apps opens the developer page named by the devlper_name string.
        assertView("market://developer?id=" + main.getString(R.string.devlper_name));
        main.findViewById(R.id.text_police).performClick();
        assertView(main.getString(R.string.policy_url));
        main.findViewById(R.id.txtMore_centers).performClick();
        assertEquals(abd_rahim_more_centers.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.btn_more_data).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The about dialog's message is only the app name.
        assertEquals(main.getString(R.string.app_name), shadowOf(about).getMessage().toString());
    }

    @Test
    public void rateButtonOpensTheStoreAppElseTheWebPage() {
        abd_rahim_root_and_MainActivity main = main(new Intent());
        String market = "market://details?id=" + app.getPackageName();
        // With activity checking on, starting an intent that no activity resolves throws, so only
        // the URLs registered below can open.
        shadowOf(app).checkActivities(true);
        // At first only the web page resolves, so the rate button falls back to it.
        resolvable(STORE + app.getPackageName());
        main.findViewById(R.id.imageView2).performClick();
        assertView(STORE + app.getPackageName());
        // Once the store scheme resolves too, the rate button uses it instead.
        resolvable(market);
        main.findViewById(R.id.imageView2).performClick();
        assertView(market);
    }

    private void resolvable(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void homeOpensThePaneWhenClosedAndClosesItWhenOpen() {
        abd_rahim_root_and_MainActivity main = main(new Intent());
        SlidingPaneLayout pane = main.findViewById(R.id.SlidingPanel);
        // The pane starts closed when no extra asks for the more-apps view.
        assertFalse(settledOpen(pane));
        // The toolbar's home item toggles the pane, and each check lets the slide finish first.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(settledOpen(pane));
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(settledOpen(pane));
    }

    @Test
    public void ourAppsListsShowTheCatalogueAndOpenTheStorePage() {
        abd_rahim_root_and_MainActivity main = main(new Intent());
        // Both app lists show the same items in the same order, but each list uses its own title
        // view.
        for (int id : new int[] {R.id.recycl_ceatgoriz, R.id.recycle_more_sectionsa}) {
            RecyclerView list = main.findViewById(id);
            // getChildCount counts only laid-out rows, so this also needs every item to fit on
            // screen.
            assertEquals(PlayerHelper.appItems.size(), list.getChildCount());
            for (int i = 0; i < PlayerHelper.appItems.size(); i++) {
                AppItem item = PlayerHelper.appItems.get(i);
                TextView title = list.getChildAt(i).findViewById(id == R.id.recycl_ceatgoriz ? R.id.txt_coment_categories : R.id.txt_app_title);
                assertEquals(item.getTitle(), title.getText().toString());
                list.getChildAt(i).performClick();
                // Each row opens the store app page for its item's package.
                assertView("market://details?id=" + item.getPackageName());
            }
        }
    }

    @Test
    public void adRowBindsAndPlayingWorksWithoutAds() throws Exception {
        abd_rahim_root_and_MainActivity main = main(new Intent());
        RecyclerView tracks = main.findViewById(R.id.tracks);
        // The row at position 4 carries an ad slot. Scrolling to it makes its holder exist.
        tracks.scrollToPosition(4);
        idle();
        RecyclerView.ViewHolder adRow = tracks.findViewHolderForAdapterPosition(4);
        assertTrue(adRow.itemView.findViewById(R.id.ads_in_adapter).isShown());
        // The ad row still shows a track title and plays that track when tapped.
        assertEquals(" Tone", ((TextView) adRow.itemView.findViewById(R.id.title)).getText().toString());
        adRow.itemView.findViewById(R.id.liner_mucis_view).performClick();
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        // The app's stop pauses the track, which ends the progress thread; then the
        // title and interstitial threads' posts run on the main looper.
        main.findViewById(R.id.stop_all).performClick();
        // The app's threads run on real time outside the looper, so the test sleeps before idling.
        Thread.sleep(200);
        idle();
        assertEquals(" Tone", ((TextView) main.findViewById(R.id.txt_track_name)).getText().toString());
    }

    @Test
    public void moreCentersSearchNarrowsByTitleAndCloseRestores() {
        abd_rahim_more_centers centers = Robolectric.setupActivity(abd_rahim_more_centers.class);
        Toolbar toolbar = centers.findViewById(R.id.toolbar_mor_center);
        assertEquals(centers.getString(R.string.app_name), toolbar.getTitle().toString());
        centers.findViewById(R.id.text2).performClick();
        assertView(centers.getString(R.string.policy_url));
        // Rebuilding the menu and idling creates the search item, so its action view can be
        // fetched.
        centers.invalidateOptionsMenu();
        idle();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_in_centers).getActionView();
        RecyclerView list = centers.findViewById(R.id.recycle_more_sections);
        search.setQuery("Chime", false);
        idle();
        // Only one app title contains "Chime", so exactly one row remains.
        assertEquals(1, list.getChildCount());
        assertEquals("Chimes", ((TextView) list.getChildAt(0).findViewById(R.id.txt_app_title)).getText().toString());
        // Case-sensitive: nothing matches, and the shown list must empty too.
        search.setQuery("chime", false);
        idle();
        assertEquals(0, list.getChildCount());
        // Each query filters the whole list again, so mending the typo finds the app.
        search.setQuery("Chime", false);
        idle();
        assertEquals(1, list.getChildCount());
        search.setIconified(true);
        idle();
        assertEquals(PlayerHelper.appItems.size(), list.getChildCount());
    }
}
