/*
 * Keeps a SQLite table of package names (ignore_list, one column pkg) behind a single shared
 * helper. getInstance hands every caller the same helper until the application context changes;
 * then it closes the old helper and opens a new one on the same file. isIgnored and
 * getIgnoredPackages read the table, add and remove write it, and the database is created on first
 * use through onCreate.
 */
package com.alterel.function.security.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.keniu.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The security database: the ignore (trust) list of packages that scans and install alerts skip.
 */
public class SecurityDatabase extends SQLiteOpenHelper {
    private static SecurityDatabase instance;
    private final Context appContext;

    private SecurityDatabase(Context context) {
        super(context, "security.db", null, 1);
        appContext = context;
    }

    /** One database per application (process). */
    public static synchronized SecurityDatabase getInstance() {
        Context context = MoSecurityApplication.getAppContext();
        if (instance == null || instance.appContext != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new SecurityDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkg is the primary key, so each name is stored at most once; add relies on that to turn
        // a repeat into a no-op.
        db.execSQL("CREATE TABLE ignore_list (pkg TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isIgnored(String pkgName) {
        // The name is bound as an argument rather than pasted into the SQL, and only whether any
        // row exists matters.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM ignore_list WHERE pkg = ?", new String[] { pkgName });
        try {
            // True when at least one row matched, i.e. the name is listed; an unlisted name yields
            // an empty cursor and false.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void add(String pkgName) {
        ContentValues values = new ContentValues();
        values.put("pkg", pkgName);
        // CONFLICT_IGNORE makes adding a name that is already listed leave the table unchanged
        // instead of failing on the key.
        getWritableDatabase().insertWithOnConflict("ignore_list", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void remove(String pkgName) {
        // Removing a name that is not listed deletes zero rows and is not an error.
        getWritableDatabase().delete("ignore_list", "pkg = ?", new String[] { pkgName });
    }

    public List<String> getIgnoredPackages() {
        List<String> list = new ArrayList<String>();
        // Names come back sorted by pkg, so the list order does not depend on insert order.
        Cursor c = getReadableDatabase().rawQuery("SELECT pkg FROM ignore_list ORDER BY pkg", null);
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
