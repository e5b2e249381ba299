package com.lanvetor.hxshopclient.util.img;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

/** The device's media store for tests: tables "media" and "thumbnails" in an in-memory SQLite. */
public class MediaProvider extends ContentProvider {
    public static SQLiteDatabase db;

    /**
     * Registers the provider for "media"; each row holds comma-separated values: _id, bucket name,
     * bucket id, data, name, date, size, mime.
     */
    public static void start(String... rows) {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        for (String row : rows) db.execSQL("insert into media values(?,?,?,?,?,?,?,?)", row.split(","));
    }

    /** Closes the database; the tests that start the provider call it when they end. */
    public static void stop() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table media(_id integer primary key, bucket_display_name, bucket_id,"
                + " _data, _display_name, date_modified integer, _size integer, mime_type)");
        db.execSQL("create table thumbnails(_data, image_id integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> p = uri.getPathSegments();
        if (p.size() > 3) {
            selection = "_id=?";
            args = new String[]{p.get(3)};
        }
        return db.query(p.get(2), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(2), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
