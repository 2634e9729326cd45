package c.c.a;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import app.res.ResourceIds;

/**
 * Stand-in for the rate prompt library, written from its callers: a(config) sets when the prompt
 * is due, d(context) counts a launch, g(context) shows the prompt once it is due and the user has
 * not declined, and a(callback) takes the callback that its buttons report to.
 */
public class b_2 {

    /** The config: days since the first launch, and launches, either of which makes it due. */
    public static class g {
        final int days;
        final int launches;

        public g(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    /** The callback: a cancel, b yes, c no. */
    public interface f {
        void a();

        void b();

        void c();
    }

    private static final String PREFS = "rate_prompt";
    private static g config = new g(10, 10);
    private static f callback;

    public static void a(g newConfig) {
        config = newConfig;
    }

    public static void a(f newCallback) {
        callback = newCallback;
    }

    public static void d(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong("first", prefs.getLong("first", System.currentTimeMillis()))
                .putInt("launches", prefs.getInt("launches", 0) + 1)
                .apply();
    }

    public static void g(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long days = (System.currentTimeMillis() - prefs.getLong("first", System.currentTimeMillis())) / DateUtils.DAY_IN_MILLIS;
        if (prefs.getBoolean("declined", false)
                || (prefs.getInt("launches", 0) < config.launches && days < config.days)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(ResourceIds.rta_dialog_title)
                .setMessage(ResourceIds.rta_dialog_message)
                .setPositiveButton(ResourceIds.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                        if (callback != null) callback.b();
                    }
                })
                .setNegativeButton(ResourceIds.rta_dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("declined", true).apply();
                        if (callback != null) callback.c();
                    }
                })
                .setNeutralButton(ResourceIds.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.a();
                    }
                })
                .show();
    }
}
