/*
 * Opens the monitor's SQLite database as one shared instance, made on first request once a context
 * exists; onCreate makes the t_p_ctx table, and query reads through the readable database.
 */
package app.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The monitor's database; t_p_ctx keeps each process launch's context values.
 */
public final class MonitorDatabase extends SQLiteOpenHelper {
    private static MonitorDatabase instance;

    private MonitorDatabase(Context context) {
        super(context, "rmonitor.db", null, 1);
    }

    // Null while no context can be had.
    public static synchronized MonitorDatabase getInstance() {
        if (instance == null) {
            Context context = CrashUtil.getContext();
            // With no context yet, instance stays null and the next call tries again.
            if (context != null) {
                instance = new MonitorDatabase(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_p_ctx (_process_launch_id TEXT, _key TEXT, _value TEXT, _tm INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String orderBy, String limit) {
        // The having argument is always null, so grouped rows are never filtered; the other
        // arguments pass through unchanged.
        return getReadableDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
    }
}
