/*
 * Gives SQLite access to favourites. onCreate makes the single table on the first open at version
 * 1. Raw SQL and inserts go through the writable database, and query turns any select result into
 * JSON text for callers to parse.
 */
package app.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favourites table: one row a favourite, its song id and its list position (song_name).
 */
public class DbHelper extends SQLiteOpenHelper {

    public final String tableName = "favorites";

    public DbHelper(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns have no key or uniqueness constraint, so the same id can be stored twice.
        db.execSQL("create table " + tableName + " (id integer, song_name integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execute(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public long insert(ContentValues values, String table) {
        return getWritableDatabase().insert(table, null, values);
    }

    /** The rows the query returns as a JSON array of objects, column name to value; "[]" for none. */
    public String query(String sql, String name) {
        JSONArray rows = new JSONArray();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Integer columns come out as Long and every other type as a string. A SQL
                    // NULL gives a null string, and put with null drops the key, so that column is
                    // missing from the row's object.
                    row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER
                            ? cursor.getLong(i) : cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rows.toString();
    }
}
