/*
 * SQLite helper over a single table, park, keyed by parkId. Rows are written by insertPark,
 * cleared by deleteAll and read one at a time by getPark, which AMapUtils uses to choose the route
 * type. The single instance is built lazily from SoftApplication.appContext, so the application
 * must have been created first.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirorix.pigeonpost.framework.SoftApplication;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;

/**
 * The local cache of the parks (vehicle types) that the home screen loads.
 */
public class DatabaseUtils extends SQLiteOpenHelper {

    private static final String TABLE = "park";
    private static DatabaseUtils instance;

    private DatabaseUtils(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops the table and with it every
        // cached park.
        super(context, "pigeonpost.db", null, 1);
    }

    public static synchronized DatabaseUtils getInstance() {
        if (instance == null) {
            instance = new DatabaseUtils(SoftApplication.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // velocity is the only numeric column; every other column is stored as text.
        db.execSQL("CREATE TABLE " + TABLE + " (parkId TEXT PRIMARY KEY, parkName TEXT, velocity REAL,"
                + " lengthHeight TEXT, load TEXT, mark TEXT, volume TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insertPark(ParkBean bean) {
        ContentValues values = new ContentValues();
        values.put("parkId", bean.getParkId());
        values.put("parkName", bean.getParkName());
        values.put("velocity", bean.getVelocity());
        values.put("lengthHeight", bean.getLengthHeight());
        values.put("load", bean.getLoad());
        values.put("mark", bean.getMark());
        values.put("volume", bean.getVolume());
        values.put("image", bean.getImage());
        // CONFLICT_REPLACE makes a repeated park id overwrite the old row instead of failing, so
        // reloading without deleteAll still leaves one row per id.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cached park, or null when it is not cached.
     */
    public ParkBean getPark(String parkId) {
        // String.valueOf turns a null id into the text "null", so a null lookup finds a row only
        // if one was stored with that id.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "parkId = ?", new String[]{String.valueOf(parkId)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ParkBean bean = new ParkBean();
            bean.setParkId(cursor.getString(cursor.getColumnIndex("parkId")));
            bean.setParkName(cursor.getString(cursor.getColumnIndex("parkName")));
            bean.setVelocity(cursor.getDouble(cursor.getColumnIndex("velocity")));
            bean.setLengthHeight(cursor.getString(cursor.getColumnIndex("lengthHeight")));
            bean.setLoad(cursor.getString(cursor.getColumnIndex("load")));
            bean.setMark(cursor.getString(cursor.getColumnIndex("mark")));
            bean.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
            bean.setImage(cursor.getString(cursor.getColumnIndex("image")));
            return bean;
        } finally {
            // The cursor is closed on every path, including the early null return.
            cursor.close();
        }
    }
}
