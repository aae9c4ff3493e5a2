/*
 * Wraps SQLiteOpenHelper so that database failures come back as logged return values instead of
 * SQLiteException. Subclasses supply the database name and version and implement onCreate and
 * onUpgrade. The helper always opens with the context from LXApplication. The write methods open
 * the database, run one statement and close it again. Select leaves the database open because the
 * returned Cursor still reads from it.
 */
package com.ixvenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvenia.app.LXApplication;
import com.ixvenia.utils.ULog;

public abstract class LXSQLHelper extends SQLiteOpenHelper {

    @Override
    public void close() {
        try {
            super.close();
        } catch (SQLiteException e) {
            Error("close", e);
        }
    }

    /**
     * Every failure in this class is logged here with an [sql] prefix and the call site, and the
     * caller then returns its own failure value.
     */
    public static void Error(String location, Exception e) {
        ULog.e("[sql]" + location + ":" + e.getMessage());
    }

    public LXSQLHelper(String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(LXApplication.getContext(), dbName, cursorFactory, version);
    }

    public LXSQLHelper(String dbName, int version) {
        this(dbName, null, version);
    }

    @Override
    public abstract void onCreate(SQLiteDatabase db);

    @Override
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
                                   int newVersion);

    /**
     * When no writable database can be opened, this falls back to a read-only one. Callers may
     * therefore get a database on which writes throw SQLiteException, or null if the fallback
     * fails too.
     */
    public SQLiteDatabase GetWriteDB() {
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            Error("GetWriteDB", e);
            return GetReadDB();
        }
    }

    public SQLiteDatabase GetReadDB() {
        try {
            return getReadableDatabase();
        } catch (SQLiteException e) {
            Error("GetReadDB", e);
            return null;
        }
    }

    /**
     * With useTran, the statement runs inside a transaction. endTransaction in finally commits
     * only when setTransactionSuccessful was reached, so an exception rolls the statement back.
     * Returns false for a null database or any SQLiteException.
     */
    public static boolean Exec(String sql, SQLiteDatabase db, boolean useTran) {
        if (db == null)
            return false;
        if (useTran) {
            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
                return true;
            } catch (SQLiteException e) {
                Error("execSQL(tran)", e);
                return false;
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                db.execSQL(sql);
                return true;
            } catch (SQLiteException e) {
                Error("execSQL", e);
                return false;
            }
        }
    }

    public boolean Exec(String sql, boolean useTran) {
        SQLiteDatabase db = GetWriteDB();
        boolean ret = Exec(sql, db, useTran);
        // This closes the helper's shared database, and SQLiteOpenHelper opens it again on the
        // next GetWriteDB call.
        if (db != null)
            db.close();
        return ret;
    }

    public static boolean Exec(String sql, SQLiteDatabase db) {
        return Exec(sql, db, false);
    }

    public boolean Exec(String sql) {
        return Exec(sql, false);
    }

    /**
     * Returns the new row id. Returns -1 when no database is available, when an SQLiteException is
     * caught, or when SQLiteDatabase.insert itself reports an error. The database is closed in
     * every case.
     */
    public long Insert(String table, String nullColumnHack,
                       ContentValues values) {
        SQLiteDatabase db = GetWriteDB();
        if (db == null)
            return -1;
        try {
            return db.insert(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            Error("Insert", e);
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * Returns the number of changed rows, widened to long, or -1 on failure. A null whereClause
     * updates every row.
     */
    public long Update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        SQLiteDatabase db = GetWriteDB();
        if (db == null)
            return -1;
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Error("update", e);
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * As in Update, -1 marks failure rather than a row count, and a null whereClause deletes every
     * row.
     */
    public int Delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = GetWriteDB();
        if (db == null)
            return -1;
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Error("Delete", e);
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * The database stays open for the returned Cursor, so the caller must close the cursor. If
     * GetReadDB returned null, the resulting exception is caught and null is returned.
     */
    public Cursor Select(String sql) {
        SQLiteDatabase db = GetReadDB();
        try {
            return db.rawQuery(sql, null);
        } catch (Exception e) {
            Error("Select", e);
            return null;
        }
    }

    public Cursor Select(String table, String columns[], String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String sortOrder) {
        SQLiteDatabase db = GetReadDB();
        try {
            return db.query(table, columns, selection, selectionArgs, groupBy,
                    having, sortOrder);
        } catch (Exception e) {
            Error("Select", e);
            return null;
        }
    }

}
