/*
 * Declares a ContentProvider base that keeps creation, query, type lookup, insert, delete and
 * update abstract, so every concrete subclass must implement each of the six.
 */
package com.ixvenia.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public abstract class LXProvider extends ContentProvider {

    @Override
    public abstract boolean onCreate();

    @Override
    public abstract Cursor query(Uri uri, String[] projection,
                                 String selection, String[] selectionArgs, String sortOrder);

    @Override
    public abstract String getType(Uri uri);

    @Override
    public abstract Uri insert(Uri uri, ContentValues initialValues);

    @Override
    public abstract int delete(Uri uri, String where, String[] whereArgs);

    @Override
    public abstract int update(Uri uri, ContentValues values, String where,
                               String[] whereArgs);
}
