/*
 * Exercises the main screen's playback, controls, seeking, favourites, sound settings, call
 * handling and back press through its views. Each test checks both the shared static player and
 * what the rows show. Before each test the clips are registered, any leftover player is released
 * and the index is reset to 0, then a fresh screen is built. The clip files are listed afterwards,
 * so file i lines up with row i and song i.
 */
package com.torvevan.main_views_abd_rahim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.core.util.PlayerHelper;
import app.player.DbHelper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.Media;

import info.abdolahi.CircularMusicProgressBar;
import info.abdolahi.a_2;

/** The main screen's jobs, driven through its views. Never idles while a track plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {

    private abd_rahim_root_and_MainActivity main;
    private RecyclerView tracks;
    /**
     * Clip file names in asset listing order. Index i is the adapter position and the song index
     * the tests compare.
     */
    private String[] files;

    @Before
    public void open() throws Exception {
        Media.register(RuntimeEnvironment.getApplication());
        // The player and index are static, so a previous test's state is cleared before the screen
        // is built.
        PlayerHelper.stopPlayer();
        // Makes the screen start from the first track, whatever index a previous test left behind.
        PlayerHelper.currentIndex = 0;
        main = Robolectric.setupActivity(abd_rahim_root_and_MainActivity.class);
        idle();
        tracks = main.findViewById(R.id.tracks);
        // Listed from the same folder Media registered, so the durations and data sources match
        // the rows.
        files = main.getAssets().list(Media.FOLDER);
    }

    @After
    public void stopPlayer() {
        PlayerHelper.stopPlayer();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i as bound now: lays the list out again instead of idling. */
    private View row(int i) {
        // Measuring at the list's current size and laying it out binds pending changes
        // synchronously, so the returned view reflects clicks just made. The holder is null if row
        // i is not laid out, and then this throws.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(tracks.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tracks.getHeight(), View.MeasureSpec.EXACTLY));
        tracks.layout(tracks.getLeft(), tracks.getTop(), tracks.getRight(), tracks.getBottom());
        return tracks.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(int i, int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(row(i).findViewById(id).performClick());
    }

    private AssetFileDescriptor fd(int i) throws IOException {
        // Opens a new descriptor on each call, and callers close it.
        return main.getAssets().openFd(Media.FOLDER + "/" + files[i]);
    }

    private int millis(int i) throws Exception {
        return Media.millis(main.getAssets(), files[i]);
    }

    private static String title(String file) {
        // Drops the extension after the last dot and every digit but keeps spaces, so a file "01
        // Bell.wav" gives " Bell".
        return file.substring(0, file.lastIndexOf('.')).replaceAll("\\d", "");
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    private static int resId(View image) {
        // Reads the drawable resource the image was created from, which tells the play, pause and
        // favourite icons apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private void assertPlaying(int i) throws IOException {
        // The source check relies on Media's offset-keyed transform: a fresh descriptor for the
        // same asset yields an equal data source.
        assertEquals(i, PlayerHelper.currentIndex);
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        try (AssetFileDescriptor afd = fd(i)) {
            assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    shadowOf(PlayerHelper.mediaPlayer).getDataSource());
        }
        for (int k = 0; k < files.length; k++) {
            // Exactly one song may be flagged as playing, so a stale flag left on the previous
            // track fails here.
            assertEquals(k == i, PlayerHelper.songs.get(k).isPlaying());
        }
    }

    private void assertSweetAlert(int type, int text) {
        // The latest dialog must be a SweetAlertDialog, or the cast fails.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(type, dialog.getAlerType());
        assertEquals(main.getString(text), dialog.getContentText());
    }

    @Test
    public void listsEveryAssetWithTitleAndDuration() throws Exception {
        // One row per asset and no extra rows.
        assertEquals(files.length, tracks.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(title(files[i]), text(row(i), R.id.title).getText().toString());
            // The shown duration is the header length in whole seconds, so integer division turns
            // 7999 ms into 7, shown as 00:07.
            assertEquals(DateUtils.formatElapsedTime(millis(i) / 1000), text(row(i), R.id.duration).getText().toString());
        }
    }

    @Test
    public void tappingARowPlaysItAndTappingAgainStops() throws Exception {
        int i = files.length - 1;
        tap(i, R.id.liner_mucis_view);
        assertPlaying(i);
        assertEquals(R.drawable.abd_rahim_big_paus, resId(row(i).findViewById(R.id.ib_play_circle)));
        assertEquals(Color.parseColor("#FFB400"), text(row(i), R.id.title).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(i).findViewById(R.id.vumeter).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pane_anchor).getVisibility());
        // Kept so the released instance can still be checked after the field is cleared.
        MediaPlayer player = PlayerHelper.mediaPlayer;

        // A second tap on the playing row stops rather than pauses: the player reaches END and the
        // field becomes null.
        tap(i, R.id.liner_mucis_view);
        assertNull(PlayerHelper.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(PlayerHelper.songs.get(i).isPlaying());
        assertEquals(R.drawable.abd_rahim_pig_play, resId(row(i).findViewById(R.id.ib_play_circle)));
        assertEquals(Color.WHITE, text(row(i), R.id.title).getCurrentTextColor());
        // INVISIBLE, not GONE, so the meter keeps its space in the row.
        assertEquals(View.INVISIBLE, row(i).findViewById(R.id.vumeter).getVisibility());
        // The title comes from a thread of the app's: wait (bounded) until it has posted.
        TextView name = main.findViewById(R.id.txt_track_name);
        // At most 100 rounds of 10 ms, about a second, before the assertion below fails.
        for (int n = 0; n < 100 && name.length() == 0; n++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(title(files[i]), name.getText().toString());
    }

    @Test
    public void controlsWrapPauseRestartAndChainOnCompletion() throws Exception {
        int last = files.length - 1;
        View next = main.findViewById(R.id.next_main);
        View previous = main.findViewById(R.id.previous_main);
        // Starts on track 0, so previous wraps to the last track and next wraps from the last back
        // to 0.
        tap(0, R.id.liner_mucis_view);
        previous.performClick();
        assertPlaying(last);
        next.performClick();
        assertPlaying(0);
        next.performClick();
        assertPlaying(1);
        previous.performClick();
        assertPlaying(0);
        // Completing a track starts the next one, and completing the last wraps to track 0.
        shadowOf(PlayerHelper.mediaPlayer).invokeCompletionListener();
        assertPlaying(1);
        // Tapping the last row switches playback to it directly.
        tap(last, R.id.liner_mucis_view);
        shadowOf(PlayerHelper.mediaPlayer).invokeCompletionListener();
        assertPlaying(0);

        ImageView stop = main.findViewById(R.id.stop_all);
        MediaPlayer player = PlayerHelper.mediaPlayer;
        stop.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.abd_rahim_pig_play, resId(stop));
        // Idling is allowed here because the track is paused.
        idle();
        // Pressing again does not resume the paused player. A new player is made and plays track
        // 0.
        stop.performClick();
        assertNotEquals(player, PlayerHelper.mediaPlayer);
        assertPlaying(0);
    }

    @Test
    public void holdingSeekButtonsMovesWhileHeldAndSeekBarSeeks() throws Exception {
        // Playing and then pausing leaves a prepared player to seek on, with nothing playing while
        // the looper runs.
        tap(0, R.id.liner_mucis_view);
        main.findViewById(R.id.stop_all).performClick();
        idle();
        SeekBar bar = main.findViewById(R.id.progress);
        // Half the clip in whole seconds: a 9000 ms clip gives 4.
        int seconds = millis(0) / 2000;
        // Calls the bar's listener as a user drag would, and the player is then expected at that
        // many seconds, in milliseconds.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, seconds, true);
        idle();
        assertEquals(seconds * 1000, PlayerHelper.mediaPlayer.getCurrentPosition());
        // A track of 200 s at 50 s is a quarter round the circle.
        int[] circle = new int[1];
        ((CircularMusicProgressBar) main.findViewById(R.id.new_progresss)).setOnCircularBarChangeListener(new a_2() {
            public void a(CircularMusicProgressBar bar) {
            }

            public void a(CircularMusicProgressBar bar, int value, boolean fromUser) {
                circle[0] = value;
            }

            public void b(CircularMusicProgressBar bar) {
            }
        });
        // The circle gets a percentage of the bar's max: 50 of 200 gives 25, even though this
        // change is not from the user.
        bar.setMax(200);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, false);
        assertEquals(25, circle[0]);

        // Touches go through the buttons' row, as on a device. The first hold is cancelled, not
        // released, and the second starts again from the smallest step.
        int[][] buttonDirectionAndEnd = {{R.id.forward_main, 1, MotionEvent.ACTION_CANCEL}, {R.id.rewind_main, -1, MotionEvent.ACTION_UP}};
        // Negative until the first hold records the step it reached.
        int lastStep = -1;
        for (int[] hold : buttonDirectionAndEnd) {
            View button = main.findViewById(hold[0]);
            ViewGroup row = (ViewGroup) button.getParent();
            // One pixel inside the button in the row's coordinates, so the row routes the touch to
            // the button.
            float x = button.getLeft() + 1, y = button.getTop() + 1;
            int before = PlayerHelper.mediaPlayer.getCurrentPosition();
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, hold[2], x, y, 0));
            idle();
            int released = PlayerHelper.mediaPlayer.getCurrentPosition();
            // Forward must raise the position and rewind lower it. Only the sign is checked, not
            // the size of the step.
            assertEquals(hold[1], Integer.signum(released - before));
            // Both holds last the same time, so they must reach the same seekSpeed. A step carried
            // over from the cancelled hold would fail here.
            assertTrue(lastStep < 0 || lastStep == main.seekSpeed);
            lastStep = main.seekSpeed;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // 300 ms after the touch ends the position has not moved, so neither a cancel nor a
            // release leaves a repeat running.
            assertEquals(released, PlayerHelper.mediaPlayer.getCurrentPosition());
        }
    }

    private JSONArray favourites() throws Exception {
        // A second helper on the same database file the screen writes, read fresh on every call.
        DbHelper db = new DbHelper(main);
        return new JSONArray(db.query("select * from " + db.tableName, "rows"));
    }

    @Test
    public void favouritesAreAddedRemovedFilteredAndKept() throws Exception {
        tap(1, R.id.ib_fav);
        assertEquals(1, favourites().length());
        assertEquals(PlayerHelper.songs.get(1).getId(), favourites().getJSONObject(0).getInt("id"));
        assertSweetAlert(SweetAlertDialog.SUCCESS_TYPE, R.string.succss_add_to_fafvorit);
        // The same button toggles, so a second tap deletes the row.
        tap(1, R.id.ib_fav);
        assertEquals(0, favourites().length());
        assertSweetAlert(SweetAlertDialog.SUCCESS_TYPE, R.string.ok_remove_from_fafvorite);

        main.findViewById(R.id.btn_fav_data).performClick();
        // With no favourites the filter shows an info alert and keeps the full list.
        assertSweetAlert(SweetAlertDialog.NORMAL_TYPE, R.string.no_favorite);
        assertEquals(files.length, tracks.getAdapter().getItemCount());

        tap(1, R.id.ib_fav);
        tap(2, R.id.ib_fav);
        // Pressed twice, the favourites button still shows both; removing and adding song 2 again
        // in that list keeps song 2, not the song at its row there.
        for (int press = 0; press < 2; press++) {
            main.findViewById(R.id.btn_fav_data).performClick();
            // The filtered list holds songs 1 and 2, so song 2 sits at row 1.
            assertEquals(2, tracks.getAdapter().getItemCount());
            assertEquals(title(files[2]), text(row(1), R.id.title).getText().toString());
        }
        // Row 1 here is song 2, which these two taps remove and add again. The tap on row 0 then
        // removes song 1, leaving only song 2.
        tap(1, R.id.ib_fav);
        tap(1, R.id.ib_fav);
        tap(0, R.id.ib_fav);

        main.findViewById(R.id.btn_all_data).performClick();
        assertEquals(files.length, tracks.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(i == 2, PlayerHelper.songs.get(i).isFavorite());
        }
        assertEquals(R.drawable.abd_rahim_favme, resId(row(2).findViewById(R.id.ib_fav)));

        // A new screen must read the stored favourite back and show its icon.
        main = Robolectric.setupActivity(abd_rahim_root_and_MainActivity.class);
        tracks = main.findViewById(R.id.tracks);
        idle();
        assertTrue(PlayerHelper.songs.get(2).isFavorite());
        assertEquals(R.drawable.abd_rahim_favme, resId(row(2).findViewById(R.id.ib_fav)));
    }

    @Test
    public void menuSetsTheTrackAsRingtoneNotificationAndAlarm() throws Exception {
        // WRITE_SETTINGS as on a device: the app-op left at its default, the permission decides.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_DEFAULT);
        tap(0, R.id.ib_play_circle_menu);
        Dialog options = ShadowDialog.getLatestDialog();
        // The row's menu shows its options in a BottomDialog.
        assertTrue(options instanceof BottomDialog && options.isShowing());

        options.findViewById(R.id.btn_set_call).performClick();
        // Without storage permission, the first option shows a rationale, and its positive button
        // requests WRITE_EXTERNAL_STORAGE.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.request_save_file_to_use_asringtone), shadowOf(rationale).getMessage());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(storage);
        // With storage granted but WRITE_SETTINGS not held, the option sends the user to the
        // system screen for this package instead.
        options.findViewById(R.id.btn_set_notify).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Delivering the result by hand, with both permissions now held, makes the screen open a
        // fresh options dialog.
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotEquals(options, ShadowDialog.getLatestDialog());
        options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof BottomDialog && options.isShowing());

        // Robolectric's FakeMediaProvider keeps the SDK 29+ rule that refuses the _data column the
        // app sets; without it the resolver records the insert as a pre-Q MediaStore took it.
        ShadowContentResolver.registerProviderInternal("media", null);
        ContentResolver resolver = main.getContentResolver();
        File copy = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/" + files[0]);
        long size;
        try (AssetFileDescriptor afd = fd(0)) {
            // The asset's length, which each copied file must match.
            size = afd.getLength();
        }
        // A copy that fails (a folder stands in its way) is neither registered nor set.
        assertTrue(copy.mkdirs());
        options.findViewById(R.id.btn_set_call).performClick();
        // The options dialog is still the latest one, so a failed copy shows no new alert.
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals(options, ShadowDialog.getLatestDialog());
        // Removing the folder lets the next copy succeed at the same path.
        assertTrue(copy.delete());

        int[] buttons = {R.id.btn_set_call, R.id.btn_set_notify, R.id.btn_set_clock};
        String[] kinds = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        for (int k = 0; k < buttons.length; k++) {
            options.findViewById(buttons[k]).performClick();
            // Each option copies the clip again to the same path, and the length check shows the
            // copy is whole.
            assertEquals(size, copy.length());
            // Inserts accumulate, so the k-th button's insert is entry k.
            ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(k);
            assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            // That resolver gives its inserts the ids 1, 2, 3...
            assertEquals(ContentUris.withAppendedId(insert.getUri(), k + 1).toString(),
                    Settings.System.getString(resolver, kinds[k]));
            assertSweetAlert(SweetAlertDialog.SUCCESS_TYPE, R.string.successful);
        }
        options.findViewById(R.id.btn_set_all).performClick();
        assertFalse(options.isShowing());
    }

    @Test
    public void ringingOrAnsweredCallStopsPlayback() throws Exception {
        // Each round starts a new track because the previous round released the player.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            tap(0, R.id.liner_mucis_view);
            MediaPlayer player = PlayerHelper.mediaPlayer;
            assertPlaying(0);
            // Setting the call state notifies the screen's listener at once, so the checks need no
            // idle.
            shadowOf(main.getSystemService(TelephonyManager.class)).setCallState(state);
            assertNull(PlayerHelper.mediaPlayer);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertFalse(PlayerHelper.songs.get(0).isPlaying());
        }
    }

    @Test
    public void backStopsThePlayerAndFinishes() throws Exception {
        tap(0, R.id.liner_mucis_view);
        MediaPlayer player = PlayerHelper.mediaPlayer;
        main.onBackPressed();
        assertNull(PlayerHelper.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(main.isFinishing());
    }
}
