/*
 * Holds static state shared across the app: one lazily created MediaPlayer that is released back
 * to null, the current track and position, and the app list read when the class loads. Code
 * reading mediaPlayer must allow for null after stopPlayer. The fields outlive activities, which
 * is why the tests release the player after each run.
 */
package app.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import app.core.model.Song;

import com.torvevan.main_views_abd_rahim.AppItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * State the screens and adapters share: the track list, the one player and its position, and the
 * developer's apps, read once from app_items.txt (one "title|image URL|package name" a line).
 */
public class PlayerHelper {

    public static ArrayList<Song> songs = new ArrayList<>();
    public static MediaPlayer mediaPlayer;
    public static int currentIndex;
    public static Song currentSong;
    public static int lastPosition;
    /**
     * Read during class initialisation. A missing resource or a read failure therefore keeps the
     * class from loading at all.
     */
    public static ArrayList<AppItem> appItems = readAppItems();
    public static Interpolator interpolator = new BounceInterpolator();
    private static Animation click;

    private static ArrayList<AppItem> readAppItems() {
        ArrayList<AppItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlayerHelper.class.getResourceAsStream("/app_items.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines with any other field count are skipped, such as a blank line or one with
                // an extra bar. split drops trailing empty fields, so "a|b|" gives two parts and
                // is skipped too.
                String[] parts = line.split("\\|");
                if (parts.length == 3) {
                    items.add(new AppItem(parts[0], parts[1], parts[2]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    public static void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /** Releases the player and leaves it null; the next play makes a new one. */
    public static void stopPlayer() {
        if (mediaPlayer != null) {
            // The field is cleared before release, so nothing that reads it afterwards gets a
            // released player.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    /** The same animation every time, so the interpolator set on it stays. */
    public static Animation clickAnimation(Context context) {
        // Scales from 80% to full size around the view's centre over 300 ms.
        if (click == null) {
            click = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            click.setDuration(300);
        }
        return click;
    }

    /** Only a well-formed ad unit id gets a request. */
    public static boolean isAdUnitValid(String adUnitId) {
        // A null id gives false instead of throwing.
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-");
    }
}
