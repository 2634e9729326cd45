/*
 * Plays the audio files bundled under the list_files_media assets folder and shows them in
 * recycler views. It keeps favorites through DbHelper and can copy a track to external storage to
 * make it the ringtone, notification or alarm sound. PlayerHelper holds the shared static state:
 * the songs list, currentIndex, currentSong and the single mediaPlayer. Taps and the
 * OptionListener callbacks lead to playTrack, which stops the shared player, prepares the chosen
 * asset and starts a thread that runs run to mirror progress into the seek bar. The seek buttons
 * set flags that ScrubRunnable polls on the handler, and a phone-state listener stops playback
 * during calls.
 */
package com.torvevan.main_views_abd_rahim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import app.R;
import app.core.model.Song;
import app.player.DbHelper;
import app.core.util.PlayerHelper;
import app.ui.MusicAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import co.ceryle.radiorealbutton.RadioRealButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.abdolahi.CircularMusicProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Is passed to MusicAdapter as its OptionListener, so the play, pause, menu and favorite callbacks
 * are implemented here. It is also the Runnable whose run polls playback progress, on a thread
 * that playTrack starts for each track.
 */
public class abd_rahim_root_and_MainActivity extends AppCompatActivity implements OptionListener, Runnable {

    TextView timeText,
            artistText,
            trackNameText;
    SeekBar progressSeekBar;

    CircularMusicProgressBar circularProgress;

    private TextView durationText;
    RecyclerView categoryList;
    MusicAdapter trackAdapter;
    InterstitialAd interstitialAd;
    SectionAdapter categoryAdapter;
    RecyclerView horizontalList;
    ImageView nextButton, forwardButton, rewindButton, shareButton, stopButton, previousButton, rateButton;
    String currentTitle;
    RadioRealButton favButton, moreButton, allButton, ourAppsButton;
    private BottomDialog bottomDialog;
    GifImageView equalizerImage;
    private Button callButton;
    private Button notifyButton;
    private Button clockButton;
    private Button allSoundsButton;
    RecyclerView moreList;
    AppListAdapter moreAdapter;
    SlidingPaneLayout slidingPanel;
    LinearLayout paneAnchor;
    /**
     * Keyed by PlayerHelper.currentIndex. The click handler on the tracks list toggles the entry
     * for that index between true and absent.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    boolean paused;
    DbHelper dbHelper;
    AdRequest adRequest = null;
    PhoneStateListener phoneListener;
    boolean resumePlayback;
    RecyclerView tracksList;
    /**
     * Built during construction with no looper argument, so it posts to the main thread's queue.
     * ScrubRunnable ticks therefore run on the same thread as the touch handlers that set and
     * clear their flags.
     */
    private Handler handler = new Handler();
    /**
     * Set while the forward button is held and cleared on release, and read by ScrubRunnable on
     * each tick. rewinding does the same job for the rewind button.
     */
    private boolean fastForwarding = false;
    private boolean rewinding = false;
    /**
     * Seek step in milliseconds for the current hold. It is reset to 0 on each press and raised by
     * 50 before every ScrubRunnable seek.
     */
    public int seekSpeed;
    /**
     * Row whose options were opened last. onRequestPermissionsResult reopens the options for this
     * row once storage access is granted.
     */
    int selectedIndex = 0;

    @Override
    public void onFavoriteRemoved(int position) {

        // Song ids equal each track's position in the asset listing, as loadAssetTracks assigns
        // them. The row keyed by that id is therefore removed even when the shown list has been
        // narrowed to favorites and positions differ from ids.
        dbHelper = new DbHelper(abd_rahim_root_and_MainActivity.this);

        dbHelper.execute("delete from " + dbHelper.tableName + " where id=" + PlayerHelper.songs.get(position).getId());
        showInfoDialog(getString(R.string.favorit), getString(R.string.ok_remove_from_fafvorite));
    }

    /**
     * Success-styled dialog. showSweetAlert uses the default style for the no-favorites notice.
     */
    void showInfoDialog(String title, String message) {
        new SweetAlertDialog(abd_rahim_root_and_MainActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    @Override
    public void onMenuClicked(int position) {
        // Stored before the options open, so a permission prompt started from them can come back
        // to the same row.
        selectedIndex = position;
        showTrackOptions(position);
    }

    @Override
    public void onPauseClicked(int position) {
        // Stops the shared player entirely rather than pausing it. updateSelection with false sets
        // the rows matching the position to false and every other row to false as well, so no row
        // stays highlighted.
        equalizerImage.setImageResource(R.drawable.eq_pause);
        updateSelection(position, false);
        PlayerHelper.stopPlayer();
    }

    /**
     * Highlights by name rather than by index. Each row whose name equals the named row's name,
     * ignoring case, gets isSelected; every other row is cleared; then the adapter redraws. For
     * rows a.mp3 and b.mp3 with position 1 and true, row 0 ends false and row 1 true. An invalid
     * position throws inside the try, the exception is swallowed and the adapter is not notified.
     */
    private void updateSelection(int position, boolean isSelected) {
        try {
            for (int i = 0; i < PlayerHelper.songs.size(); i++) {
                if (PlayerHelper.songs.get(i).getName().equalsIgnoreCase(PlayerHelper.songs.get(position).getName())) {
                    if (isSelected)
                        PlayerHelper.songs.get(i).setSelected(true);
                    else
                        PlayerHelper.songs.get(i).setSelected(false);
                } else {
                    PlayerHelper.songs.get(i).setSelected(false);
                }
            }
            trackAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayClicked(int position) {
        artistText.setText("");
        // Song durations are whole seconds, so 185 is shown as 03:05 until run shows the duration
        // the player reports.
        durationText.setText(DateUtils.formatElapsedTime((PlayerHelper.songs.get(position).getDuration())));
        equalizerImage.setImageResource(R.drawable.eq_on);

        playTrack(position);
    }

    @Override
    public void onFavoriteAdded(int position) {

        Log.e("song_name=", PlayerHelper.songs.get(position).getName() + " id=:" + PlayerHelper.songs.get(position).getId());
        dbHelper = new DbHelper(abd_rahim_root_and_MainActivity.this);
        // Deleting any row with this id first means a repeated add leaves a single row. The
        // song_name column stores the song's id, its index in the asset list, not a name.
        // loadFavorites reads it back as an index.
        dbHelper.execute("delete from " + dbHelper.tableName + " where id=" + PlayerHelper.songs.get(position).getId());

        // Both columns get the same id value. A later delete by id and a read of song_name as an
        // index therefore point at the same track.
        ContentValues args = new ContentValues();
        args.put("song_name",
                PlayerHelper.songs.get(position).getId());

        args.put("id",
                PlayerHelper.songs.get(position).getId());

        dbHelper.insert(args, dbHelper.tableName);
        showInfoDialog(getString(R.string.favorit), getString(R.string.succss_add_to_fafvorit));
    }

    private void showTrackOptions(final int position) {
        // The dialog is rebuilt on every open. Each button listener captures this call's position,
        // so the chosen row reaches setTrackAs unchanged.
        bottomDialog = new BottomDialog(abd_rahim_root_and_MainActivity.this,
                0,
                0,
                R.layout.bootom_dialogmedia_abd_rahim_,
                R.style.Theme_dialog,
                5,
                R.style.pop_anim_style
        );

        callButton = (Button) bottomDialog.findViewById(R.id.btn_set_call);
        notifyButton = (Button) bottomDialog.findViewById(R.id.btn_set_notify);
        clockButton = (Button) bottomDialog.findViewById(R.id.btn_set_clock);
        allSoundsButton = (Button) bottomDialog.findViewById(R.id.btn_set_all);

        // Each of the three sound buttons passes exactly one true flag. copyAndSetSound turns that
        // flag into the ringtone, notification or alarm setting.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrackAs(position, true, false, false);
            }
        });
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrackAs(position, false, true, false);
            }
        });
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrackAs(position, false, false, true);
            }
        });
        // The fourth button only closes the dialog.
        allSoundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomDialog.dismiss();

            }
        });

        bottomDialog.show();
    }

    /**
     * On API 23 and above, setting system sounds needs two grants in turn. The first is storage
     * permission, checked and requested by checkWritePermission. The second is write-settings
     * access, which only the system settings screen grants. If either is missing, the method
     * returns after the prompt or the screen is shown, without copying anything, so the user must
     * choose the sound again. Older versions copy and set straight away.
     */
    void setTrackAs(int position, boolean isRingtone, boolean isNotification, boolean isClock) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A false result means checkWritePermission has already shown its explanation dialog.
            // The outcome of the request comes back through onRequestPermissionsResult.
            if (!checkWritePermission())
                return;
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                startActivity(intent);
            } else {
                String fileName = PlayerHelper.songs.get(position).getName();
                copyAndSetSound(fileName, isRingtone, isNotification, isClock);
            }
        } else {
            String fileName = PlayerHelper.songs.get(position).getName();
            copyAndSetSound(fileName, isRingtone, isNotification, isClock);
        }
    }

    // Shows the current track title; always runs the update on the UI thread
    Runnable uiUpdateRunnable = new Runnable() {
        @Override
        public void run() {

            // Reached from the worker thread that startUiUpdate starts, so this branch is the one
            // normally taken. The views are then touched only on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTitleUi();
                    }
                });
            } else {
                updateTitleUi();
            }
        }
    };

    private void updateTitleUi() {
        // The play button switches to the pause image because this runs as a track starts.
        trackNameText.setText(currentTitle);
        stopButton.setImageResource(R.drawable.abd_rahim_big_paus);
    }

    /**
     * Fills the side-pane list once, from ItemStore.getItems. setHasFixedSize tells the list that
     * item changes do not alter its own size. Nested scrolling is off so the list moves with the
     * surrounding layout.
     */
    private void setupMoreList() {
        moreAdapter = new AppListAdapter(abd_rahim_root_and_MainActivity.this, ItemStore.getItems());
        moreList = (RecyclerView) findViewById(R.id.recycle_more_sectionsa);
        moreList.setHasFixedSize(true);
        moreList.setItemViewCacheSize(20);
        moreList.setDrawingCacheEnabled(true);
        moreList.setNestedScrollingEnabled(false);
        moreList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        moreList.setLayoutManager(new LinearLayoutManager(abd_rahim_root_and_MainActivity.this, LinearLayoutManager.VERTICAL, false));
        moreList.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a short-lived thread whose only job is to pass uiUpdateRunnable's work back to the UI
     * thread. A failure to start the thread is ignored.
     */
    public void startUiUpdate() {
        try {
            new Thread(uiUpdateRunnable).start();
        } catch (Exception ignored) {
        }
    }

    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {

            // Same hop as uiUpdateRunnable. startAdTimer runs this on a worker thread, so the ad
            // code is reached through runOnUiThread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                    }
                });
            } else {
                showInterstitialAd();
            }
        }
    };

    /**
     * Only an ad already loaded at call time is scheduled. It is shown five seconds later through
     * a handler created on the UI thread. Every successful playTrack comes through here, so quick
     * track changes can each schedule a show.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {

                            interstitialAd.show();
                        }
                    },
                    5000);
        }
    }

    /**
     * Returns true at once when storage permission is granted or the platform predates runtime
     * permissions. Otherwise it shows a dialog whose ok button sends the request with code 1. It
     * returns false without waiting, so callers must stop and rely on onRequestPermissionsResult.
     */
    public boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("", "Permission is granted");
                return true;
            } else {

                new AlertDialog.Builder(this).setTitle(getString(R.string.allow_app))
                        .setMessage(getString(R.string.request_save_file_to_use_asringtone))
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                ActivityCompat.requestPermissions(abd_rahim_root_and_MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                }).create().show();

                Log.e("", "Permission is revoked");
                return false;
            }
        } else {
            Log.e("", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks only at the first result. checkWritePermission's single-permission request with
        // code 1 is the only request this class makes.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("", "Permission: " + permissions[0] + "was " + grantResults[0]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With storage granted, write-settings access decides the next step. If it is
                // granted, the sound options reopen; if not, the system screen for that access
                // opens.
                if (Settings.System.canWrite(this)) {
                    // Reopens the options for the row stored in selectedIndex by onMenuClicked. This
                    // relies on that value still matching the row the user chose.
                    showTrackOptions(selectedIndex);

                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Plain dialog with one OK button that dismisses it. The more button uses it to show the app
     * name.
     */
    public void showAlert(Context context, String title, String content) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(content);


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        try {
            // Registering LISTEN_NONE for the same listener ends the call-state callbacks that
            // onCreate requested. They then no longer drive playback after the activity is gone.
            // Exceptions from the service are swallowed.
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (NullPointerException e) {

        } catch (IllegalStateException e) {

        }
    }

    void showSweetAlert(String title, String message) {
        new SweetAlertDialog(this)
                .setTitleText(title)
                .setContentText(message).show();
    }

    /**
     * Copies the named asset to myRingtonFolder/Audio in external storage, adds it to the media
     * store with use flags, then makes it the default sound of one type. The copy is named after
     * the asset, so setting the same track again overwrites the earlier file. A failed copy
     * returns before the media store is touched.
     */
    void copyAndSetSound(String fileName, boolean isRingtone, boolean isNotification, boolean isAlarm) {

        File sdcard = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");

        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }
        String desPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";

        File myFilePath = new File(desPath + "/", fileName);
        ContentResolver resolver = getContentResolver();

        // try-with-resources closes both streams even when the copy fails. Bytes move in 1024-byte
        // chunks until read returns -1, so a 2500-byte asset is copied as 1024, 1024 and 452
        // bytes.
        try (InputStream myInput = getBaseContext().getAssets().open("list_files_media/" + fileName);
             OutputStream myOutput = new FileOutputStream(myFilePath)) {
            //create a buffer
            byte[] buffer = new byte[1024];

            int len;

            //transfer bytes from the input file to the output file
            while ((len = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, len);
            }

        } catch (IOException e) {
            // A file that could not be copied whole is neither registered nor set.
            Log.e("copy==", e.toString());
            return;
        }
        // The content URI is chosen from the file's path, which selects the audio table for the
        // storage volume holding the file.
        Uri extenalContent = MediaStore.Audio.Media.getContentUriForPath(myFilePath.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, myFilePath.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // The size is read from the copied file, so it matches what was just written.
        values.put(MediaStore.MediaColumns.SIZE, myFilePath.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // The three use flags mirror the arguments. IS_MUSIC false marks the entry as a sound
        // rather than a song.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri soundUri =
                resolver.insert(extenalContent,
                        values);
        // Ringtone is the default target. The notification check may replace it, and the alarm
        // check runs last, so if both of those flags were true the alarm would win. The dialog's
        // buttons always pass exactly one true flag.
        int option =
                RingtoneManager.TYPE_RINGTONE;
        String settingsVal =
                Settings.System.RINGTONE;

        if (isNotification) {
            option = RingtoneManager.TYPE_NOTIFICATION;
            settingsVal = Settings.System.NOTIFICATION_SOUND;
        }

        if (isAlarm) {
            option = RingtoneManager.TYPE_ALARM;
            settingsVal = Settings.System.ALARM_ALERT;
        }

        try {
            // The chosen URI is stored both through RingtoneManager and directly in the matching
            // system setting. If either call throws, the error is logged and no success dialog is
            // shown.
            RingtoneManager.setActualDefaultRingtoneUri(this, option, soundUri);
            Settings.System.putString(resolver, settingsVal, soundUri.toString());

            showInfoDialog("ok", getString(R.string.successful));
        } catch (Throwable t) {
            Log.e("t==", t.toString());
        }
    }

    /**
     * Each JSON object's song_name holds a track index into PlayerHelper.songs, as onFavoriteAdded
     * writes it; the track at that index is flagged and collected. Callers reload the full asset
     * list first, so those indices match Song ids. An index past the end of the list leaves the
     * loop through the outer catch, keeping the tracks collected before it.
     */
    public void loadFavorites(JSONArray jsn_favotrites, boolean showMsg) {

        ArrayList<Song> songs = new ArrayList<>();

        try {
            for (int z = 0; z < jsn_favotrites.length(); z++) {
                JSONObject jsn_obj = jsn_favotrites.getJSONObject(z);
                PlayerHelper.songs.get(jsn_obj.getInt("song_name")).setFavorite(true);

                songs.add(PlayerHelper.songs.get(jsn_obj.getInt("song_name")));
            }
        } catch (IndexOutOfBoundsException ignored) {

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With showMsg true and at least one match, the shared list is replaced by the favorites
        // alone. Stored ids 0 and 2 out of five tracks leave a two-row list whose positions no
        // longer equal ids. With showMsg false the full list stays and only the flags are redrawn.
        if (songs.size() > 0 && showMsg) {
            PlayerHelper.songs.clear();
            PlayerHelper.songs.addAll(songs);
            trackAdapter.notifyDataSetChanged();
        } else if (!showMsg) {
            trackAdapter.notifyDataSetChanged();
        }
        // The empty-favorites notice appears only in the filtering mode.
        if (songs.size() == 0 && showMsg) {

            showSweetAlert(getString(R.string.favorit), getString(R.string.no_favorite));
        }
    }

    /**
     * Reads every favorites row from DbHelper as JSON text and passes it to loadFavorites, with
     * available as showMsg. Text of three characters or fewer after trimming counts as no
     * favorites; an empty JSON array, two characters long, would count as none. In that case the
     * notice is shown only when available is true.
     */
    void queryFavorites(boolean available) {

        createFadeIn();

        dbHelper = new DbHelper(getBaseContext());
        String str_sql = "select * from " + dbHelper.tableName;

        String jsn = dbHelper.query(str_sql, "jsnnsn");
        if (jsn.trim().length() > 3) {
            Log.e("jsn=", jsn);
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsn);
            } catch (JSONException ex) {
                createFadeOut();
                ex.printStackTrace();
            }

            if (jsonArray.length() > 0) {
                loadFavorites(jsonArray, available);
            }
        } else {
            createFadeOut();
            if (available) {
                showSweetAlert(getString(R.string.favorit), getString(R.string.no_favorite));
            }
        }
        createFadeOut();
    }

    /**
     * Back also stops the shared player and finishes every activity in this task, so playback does
     * not outlive the screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        PlayerHelper.stopPlayer();
        finishAffinity();
        finish();
    }

    /**
     * Rebuilds the shared list from the asset folder listing. Each file becomes a Song whose id is
     * its position in the listing and whose duration is in whole seconds. openFd works only on
     * assets stored uncompressed. An IOException from it or from the listing ends the loop,
     * keeping the tracks added so far. The returned list is PlayerHelper.songs itself.
     */
    public ArrayList<Song> loadAssetTracks() {

        createFadeIn();
        PlayerHelper.songs.clear();

        try {
            String[] fileList = getAssets().list("list_files_media");
            int id = 0;
            if (fileList.length > 0) {
                for (String file : fileList) {
                    AssetFileDescriptor afd = getAssets().openFd("list_files_media/" + file);
                    long start = afd.getStartOffset();
                    long length = afd.getLength();

                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(
                            afd.getFileDescriptor(),
                            start,
                            length);

                    // The duration metadata is text in milliseconds. A value of 185999 becomes 185
                    // seconds through the integer division below.
                    String out_time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    int timeInMilliseconds = Integer.parseInt(out_time);
                    Log.e("media_dur=", "" + timeInMilliseconds);

                    // Releasing the retriever and closing the descriptor on each pass keeps only
                    // one asset open at a time.
                    metaRetriever.release();
                    afd.close();

                    PlayerHelper.songs.add(new Song(id,
                            R.drawable.unlike,
                            file,
                            getString(R.string.artist_name),
                            (timeInMilliseconds / 1000))
                    );
                    id++;

                    Log.e("file_name", file);
                }
            }
        } catch (IOException e) {
        }
        trackAdapter.notifyDataSetChanged();
        createFadeOut();
        return PlayerHelper.songs;
    }

    void initDialogs() {
        c.c.a.b_2.a(new c.c.a.b_2.g(2, 2));

        c.c.a.b_2.d(abd_rahim_root_and_MainActivity.this);

        c.c.a.b_2.g(abd_rahim_root_and_MainActivity.this);

        // The three callbacks registered here only show short toasts.
        c.c.a.b_2.a(new c.c.a.b_2.f() {
            @Override
            public void a() {
                Toast.makeText(abd_rahim_root_and_MainActivity.this, "Cancel event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
                Toast.makeText(abd_rahim_root_and_MainActivity.this, "Yes event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void c() {
                Toast.makeText(abd_rahim_root_and_MainActivity.this, "No event", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.menunavigation8_abd_rahim);
        moreList = (RecyclerView) findViewById(R.id.recycle_more_sectionsa);
        setupMoreList();
        rateButton = (ImageView) findViewById(R.id.imageView2);

        shareButton = (ImageView) findViewById(R.id.imageView33);

        // Tries the store app's link first and falls back to the store's web page when no activity
        // can handle the first intent.
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });


        slidingPanel = (SlidingPaneLayout) findViewById(R.id.SlidingPanel);
        slidingPanel.setPanelSlideListener(panelListener);
        slidingPanel.setParallaxDistance(100);
        slidingPanel.setSliderFadeColor(ContextCompat.getColor(this, android.R.color.transparent));

        // An intent extra named show_more_app opens the side pane at launch.
        if (getIntent().hasExtra("show_more_app")) {
            slidingPanel.openPane();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The home button toggles the side pane in onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.drawable.mymenu);
        }
        try {
            // Pauses playback while a call rings or is active
            phoneListener = new PhoneStateListener() {
                public void onCallStateChanged(int state, String incomingNumber) {


                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:

                            // A return to idle restarts the current track only when resumePlayback
                            // is set.
                            if (resumePlayback) {
                                playTrack(PlayerHelper.currentIndex);
                            }
                            break;

                        // Both an answered call and a ringing one stop playback through
                        // onPauseClicked.
                        case TelephonyManager.CALL_STATE_OFFHOOK:

                            onPauseClicked(PlayerHelper.currentIndex);
                            break;

                        case TelephonyManager.CALL_STATE_RINGING:

                            onPauseClicked(PlayerHelper.currentIndex);
                            break;

                        default:
                            break;
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {

        }

        circularProgress = (CircularMusicProgressBar) findViewById(R.id.new_progresss);
        circularProgress.setProgressAnimationState(true);
        equalizerImage = (GifImageView) findViewById(R.id.waf_thift);

        // Receives a copy of the loaded tracks further down.
        ArrayList<Song> songs = new ArrayList<>();
        initDialogs();

        dbHelper = new DbHelper(abd_rahim_root_and_MainActivity.this);

        favButton = (RadioRealButton) findViewById(R.id.btn_fav_data);
        moreButton = (RadioRealButton) findViewById(R.id.btn_more_data);
        ourAppsButton = (RadioRealButton) findViewById(R.id.btn_our_apps);
        allButton = (RadioRealButton) findViewById(R.id.btn_all_data);

        TextView txt_police = (TextView) findViewById(R.id.text_police);
        // LinkMovementMethod makes the links inside the policy text respond to taps.
        txt_police.setMovementMethod(LinkMovementMethod.getInstance());

        TextView morecenters = (TextView) findViewById(R.id.txtMore_centers);
        morecenters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(abd_rahim_root_and_MainActivity.this, abd_rahim_more_centers.class);
                startActivity(intent);
            }
        });
        txt_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                }
            }
        });

        categoryAdapter = new SectionAdapter(abd_rahim_root_and_MainActivity.this, ItemStore.getItems());
        categoryList = (RecyclerView) findViewById(R.id.recycl_ceatgoriz);
        categoryList.setItemViewCacheSize(20);
        categoryList.setDrawingCacheEnabled(true);
        categoryList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        categoryList.setLayoutManager(new LinearLayoutManager(abd_rahim_root_and_MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                view.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));
                // Sends a plain-text message with the app name and its store page through the
                // system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareBodyText = getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

                startActivity(Intent.createChooser(intent, "مشاركه عبر"));

            }
        });
        horizontalList = (RecyclerView) findViewById(R.id.recycl_horizontal);

        horizontalList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        horizontalList.setItemViewCacheSize(20);
        horizontalList.setDrawingCacheEnabled(true);
        horizontalList.setLayoutManager(
                new LinearLayoutManager(abd_rahim_root_and_MainActivity.this,
                        LinearLayoutManager.HORIZONTAL,
                        false));

        stopButton = (ImageView) findViewById(R.id.stop_all);
        previousButton = (ImageView) findViewById(R.id.previous_main);
        nextButton = (ImageView) findViewById(R.id.next_main);
        forwardButton = (ImageView) findViewById(R.id.forward_main);
        rewindButton = (ImageView) findViewById(R.id.rewind_main);

        // The player helper is set up before any button can reach PlayerHelper.mediaPlayer.
        PlayerHelper.initPlayer();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                view.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));

                // Next wraps to the first track. With five songs, index 4 goes to 0 and index 2
                // goes to 3.
                PlayerHelper.currentIndex = PlayerHelper.currentIndex + 1 <= PlayerHelper.songs.size() - 1 ? PlayerHelper.currentIndex + 1 : 0;
                PlayerHelper.currentSong = PlayerHelper.songs.get(PlayerHelper.currentIndex);
                playTrack(PlayerHelper.currentIndex);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                view.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));

                // Previous wraps the other way. Index 0 goes to size minus one, which is 4 for
                // five songs.
                PlayerHelper.currentIndex = PlayerHelper.currentIndex - 1 >= 0 ? PlayerHelper.currentIndex - 1 : PlayerHelper.songs.size() - 1;
                PlayerHelper.currentSong = PlayerHelper.songs.get(PlayerHelper.currentIndex);
                playTrack(PlayerHelper.currentIndex);
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                view.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));

                // Pausing keeps the player and its position. The other branch stops the player and
                // replays currentIndex through playTrack, so a press after a pause starts the
                // track from the beginning. updateSelection with false first clears every row so
                // playTrack can mark the current one.
                if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                    PlayerHelper.mediaPlayer.pause();
                    stopButton.setImageResource(R.drawable.abd_rahim_pig_play);
                    paused = true;
                    equalizerImage.setImageResource(R.drawable.eq_pause);
                } else {
                    try {
                        stopButton.setImageResource(R.drawable.abd_rahim_big_paus);
                        PlayerHelper.stopPlayer();
                        updateSelection(0, false);
                        playTrack(
                                PlayerHelper.currentIndex);
                        equalizerImage.setImageResource(R.drawable.eq_on);
                    } catch (Exception ignored) {
                    }
                }
            }

        });
        forwardButton.setOnTouchListener(new View.OnTouchListener() {
                                            public boolean onTouch(View v, MotionEvent event) {

                                                PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                                                v.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));

                                                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                                    v.setPressed(true);

                                                    // Pressing sets the flag that ScrubRunnable polls,
                                                    // and releasing or a cancelled touch clears it, so
                                                    // the next tick stops the loop. Each hold starts
                                                    // from the smallest step. Returning false lets the
                                                    // touch continue to the view's other handlers.
                                                    fastForwarding = true;
                                                    seekSpeed = 0;
                                                    handler.post(new ScrubRunnable());
                                                } else if (event.getAction() == MotionEvent.ACTION_UP
                                                        || event.getAction() == MotionEvent.ACTION_CANCEL) {

                                                    v.setPressed(false);
                                                    if (fastForwarding) {
                                                        fastForwarding = false;
                                                    }
                                                }
                                                return false;
                                            }
                                        }
        );
        rewindButton.setOnTouchListener(new View.OnTouchListener() {
                                             public boolean onTouch(View v, MotionEvent event) {

                                                 PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this).setInterpolator(PlayerHelper.interpolator);
                                                 v.startAnimation(PlayerHelper.clickAnimation(abd_rahim_root_and_MainActivity.this));

                                                 if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                                     v.setPressed(true);

                                                     // Same hold pattern as the forward button, but it
                                                     // drives ScrubRunnable's rewind branch.
                                                     rewinding = true;
                                                     seekSpeed = 0;
                                                     handler.post(new ScrubRunnable());
                                                 } else if (event.getAction() == MotionEvent.ACTION_UP
                                                         || event.getAction() == MotionEvent.ACTION_CANCEL) {

                                                     v.setPressed(false);
                                                     if (rewinding) {
                                                         rewinding = false;
                                                     }
                                                 }
                                                 return false;
                                             }
                                         }
        );
        // The interstitial is loaded only when PlayerHelper.isAdUnitValid accepts the unit id.
        // Otherwise it never loads, and showInterstitialAd finds nothing to show. Each close makes
        // a fresh request, so the next track start can find an ad ready.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.test_full));

        if (PlayerHelper.isAdUnitValid(interstitialAd.getAdUnitId())) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }

        paneAnchor = (LinearLayout) findViewById(
                R.id.pane_anchor);

        timeText = (TextView) findViewById(
                R.id.time);
        progressSeekBar = (SeekBar) findViewById(
                R.id.progress);
        circularProgress.setOnCircularBarChangeListener(new info.abdolahi.a_2() {
            @Override
            public void a(CircularMusicProgressBar circularMusicProgressBar) {
            }

            @Override
            public void a(CircularMusicProgressBar circularMusicProgressBar, int i, boolean fromUser) {
                if (fromUser) {
                    // Converts the circular bar's percent to seek-bar units. For example, 50
                    // percent of a maximum of 200 seconds gives 100.
                    progressSeekBar.setProgress(i * progressSeekBar.getMax() / 100);
                }

            }

            @Override
            public void b(CircularMusicProgressBar circularMusicProgressBar) {
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (PlayerHelper.mediaPlayer != null) {
                    try {
                        // Seek-bar units are seconds because run sets the maximum to duration /
                        // 1000. The circular bar gets a percent, so 50 out of 200 shows as 25.
                        // Only a user drag seeks the player, to i * 1000 milliseconds, which is
                        // 50000 for 50.
                        circularProgress.setValue(100 * i / progressSeekBar.getMax());
                        if (PlayerHelper.mediaPlayer != null && b) {
                            PlayerHelper.mediaPlayer.seekTo(i * 1000);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        durationText = (TextView) findViewById(
                R.id.duration);

        // Reloads the full asset list, then reapplies the favorite flags without filtering.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAssetTracks();

                queryFavorites(false);

            }
        });
        ourAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + getString(R.string.devlper_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.devlper_name))));
                }
            }
        });
        // Reloads the full list first so stored indices line up with ids. It then narrows the list
        // to favorites or shows the empty notice.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAssetTracks();
                queryFavorites(true);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlert(abd_rahim_root_and_MainActivity.this,
                        getString(R.string.abpoutapp),
                        getString(
                                R.string.app_name));

            }
        });

        // Must exist before loadAssetTracks below, which calls trackAdapter.notifyDataSetChanged().
        trackAdapter = new MusicAdapter(PlayerHelper.songs, getBaseContext(), this);
        artistText = (TextView) this.findViewById(R.id.txt_arstist_name);
        trackNameText = (TextView) this.findViewById(R.id.txt_track_name);

        tracksList = (RecyclerView) findViewById(R.id.tracks);
        tracksList.setNestedScrollingEnabled(false);
        assert tracksList != null;
        // loadAssetTracks returns PlayerHelper.songs, so addAll takes a snapshot of the list at
        // this moment.
        songs.addAll(loadAssetTracks());
        PagerListAdapter adapter = new PagerListAdapter(songs, getBaseContext(), this);
        tracksList.setLayoutManager(new LinearLayoutManager(this));
        tracksList.setAdapter(trackAdapter);
        // A click on the list itself toggles selectedItems for currentIndex and mirrors the result
        // in the view's selected state.
        tracksList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = false;
                if (selectedItems.get(PlayerHelper.currentIndex, false)) {
                    selectedItems.delete(PlayerHelper.currentIndex);

                } else {
                    selectedItems.put(PlayerHelper.currentIndex, true);
                    selected = true;

                }
                v.setSelected(selected);
            }
        });

        // Both recycler views use the same adapter over PlayerHelper.songs, so each
        // notifyDataSetChanged reaches both.
        horizontalList.setAdapter(trackAdapter);
        // The first pass marks stored favorites in the full list, with no filtering and no
        // messages.
        queryFavorites(false);

    }

    SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelOpened(View panel) {
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelClosed(View panel) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Home toggles the side pane. Every menu item is reported as handled.
        if (id == android.R.id.home) {

            if (slidingPanel.isOpen()) {
                slidingPanel.closePane();
            } else {
                slidingPanel.openPane();
            }

            return true;
        }

        return true;
    }

    /**
     * Same hand-off as startUiUpdate, used here for the interstitial.
     */
    public void startAdTimer() {
        try {
            new Thread(adRunnable).start();
        } catch (Exception ignored) {
        }
    }

    public void playTrack(int position) {
        // The title strips all digits first, then the last extension. A numbered file such as
        // 03_rain.mp3 becomes _rain.mp and then _rain.
        currentTitle = PlayerHelper.songs.get(position).getName().replaceAll("[0-9]", "");

        currentTitle = currentTitle.replaceFirst("[.][^.]+$", "");

        // The title and the pause icon are shown before the old player is stopped.
        startUiUpdate();
        paneAnchor.setVisibility(View.VISIBLE);
        updateSelection(position, true);
        paneAnchor.setVisibility(View.VISIBLE);
        // The old player is stopped before a new data source is set. If stopPlayer leaves no
        // player, a new one is created.
        PlayerHelper.stopPlayer();

        if (PlayerHelper.mediaPlayer == null)
            PlayerHelper.mediaPlayer = new MediaPlayer();
        // On completion the next index plays, wrapping to 0 after the last track; with five songs,
        // index 4 goes to 0. An IndexOutOfBoundsException resets to 0 and tries again. Any other
        // error ends the chain silently.
        PlayerHelper.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                try {

                    PlayerHelper.currentIndex = PlayerHelper.currentIndex < PlayerHelper.songs.size() - 1 ? PlayerHelper.currentIndex + 1 : 0;

                    PlayerHelper.currentSong = PlayerHelper.songs.get(PlayerHelper.currentIndex);
                    playTrack(PlayerHelper.currentIndex);
                } catch (IndexOutOfBoundsException e) {
                    PlayerHelper.currentIndex = 0;
                    PlayerHelper.currentSong = PlayerHelper.songs.get(PlayerHelper.currentIndex);
                    playTrack(PlayerHelper.currentIndex);
                } catch (Exception ignored) {
                }
            }
        });
        // try-with-resources closes the asset descriptor after prepare has run; the player no
        // longer needs it once setDataSource returns. The offset and length pick out this track's
        // bytes within the packed asset file.
        try (AssetFileDescriptor afd = getAssets().openFd("list_files_media/" + PlayerHelper.songs.get(position).getName())) {
            long start = afd.getStartOffset();
            long length = afd.getLength();

            try {

                if (PlayerHelper.mediaPlayer == null)
                    PlayerHelper.mediaPlayer = new MediaPlayer();
                // Lollipop and later describe the stream with AudioAttributes. Older versions use
                // the music stream type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PlayerHelper.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build());
                } else {
                    PlayerHelper.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                PlayerHelper.mediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);


                // prepare blocks the calling thread until the asset is ready to play.
                PlayerHelper.mediaPlayer.prepare();
                PlayerHelper.mediaPlayer.start();

                // Each started track schedules one check for a loaded interstitial.
                startAdTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new polling thread starts on every call, even after a failed prepare. In that case run
        // finds the player not playing and ends.
        new Thread(this).start();
    }

    // Keeps the seek bar and elapsed time in step with playback
    @Override
    public void run() {

        // The player this thread polls. Next or stop releases it and leaves another one, or none, in
        // PlayerHelper; the thread then ends without restarting anything.
        final MediaPlayer player = PlayerHelper.mediaPlayer;
        try {
            int currentPosition;

            // A missing player, or one that is not playing, leaves nothing to track.
            if (player == null || !player.isPlaying()) {
                return;
            }

            currentPosition = player.getCurrentPosition();

            final int duration = player.getDuration();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The maximum and the duration label use whole seconds, so 185000 ms gives 185
                    // and 03:05.
                    progressSeekBar.setMax(duration / 1000);
                    durationText.setText(DateUtils.formatElapsedTime(duration / 1000));

                }
            });

            // The loop ends when playTrack swaps in another player, playback stops, or the
            // position reaches the duration. Each pass posts one UI update carrying the position
            // read in that pass.
            while (player == PlayerHelper.mediaPlayer && player.isPlaying() && currentPosition < duration) {

                try {

                    currentPosition = player.getCurrentPosition();

                    final int position = currentPosition;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                // The position in milliseconds becomes seconds, so 61500 shows as
                                // 61 and is formatted 01:01.
                                progressSeekBar.setProgress(position / 1000);

                                timeText.setText(
                                        DateUtils.formatElapsedTime(position / 1000));
                                if (position < -10) {
                                    playTrack(PlayerHelper.currentIndex);
                                }

                            } catch (NullPointerException ex) {
                                Log.e("===", ex.toString());
                                PlayerHelper.stopPlayer();

                            } catch (Exception ex) {
                                Log.e("===", ex.toString());
                                PlayerHelper.stopPlayer();

                            }
                        }
                    });
                } catch (NullPointerException | IndexOutOfBoundsException e) {

                    PlayerHelper.stopPlayer();

                } catch (Exception ex) {
                    // An error while polling restarts from the first track. If this player has
                    // already been replaced, the thread simply ends.
                    if (player != PlayerHelper.mediaPlayer) return;
                    playTrack(0);
                    Log.e("eeeerrror==", ex.getMessage());
                }
            }
        } catch (NullPointerException e) {
            playTrack(0);

        } catch (IllegalStateException e) {
            // An illegal player state restarts the current track, unless another player has
            // already replaced this one.
            if (player != PlayerHelper.mediaPlayer) return;
            playTrack(PlayerHelper.currentIndex);
            Log.e("illegal_errror==", e.toString());

        } catch (Exception e) {
            playTrack(0);

            Log.e("eeeerrrorlast==", e.toString());
        }
    }

    void createFadeIn() {
        // Builds a one-second fade from transparent to opaque and stores it in fadeInAnimation.
        // createFadeOut builds the reverse fade.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
    }

    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    void createFadeOut() {

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(1000);

    }

    // Seeks repeatedly with growing steps while a seek button is held
    class ScrubRunnable implements Runnable {

        /**
         * Each tick seeks once and, while its flag holds, posts a new instance 30 ms later. The
         * first tick after release returns without reposting. Steps grow 50, 100, 150 ms and so
         * on, so ten ticks, about 300 ms of holding, move 2750 ms. An exception, such as one from
         * a missing player, also ends the loop because nothing is reposted.
         */
        @Override
        public void run() {

            try {
                if (fastForwarding) {
                    seekSpeed += 50;
                    PlayerHelper.mediaPlayer.seekTo(PlayerHelper.mediaPlayer.getCurrentPosition() + seekSpeed);
                    handler.postDelayed(new ScrubRunnable(), 30);
                } else if (rewinding) {
                    // Rewinding subtracts the same growing step from the current position.
                    seekSpeed += 50;
                    PlayerHelper.mediaPlayer.seekTo(PlayerHelper.mediaPlayer.getCurrentPosition() - seekSpeed);
                    handler.postDelayed(new ScrubRunnable(), 30);
                } else {
                    return;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
