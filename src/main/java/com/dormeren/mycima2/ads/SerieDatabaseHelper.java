/*
 * Keeps favorite series in a SQLite database named "serie" at schema version 1. The single table,
 * also named serie, has an autoincrement ID plus name, picture and series id text columns. Each
 * method opens the writable database; add inserts a row, delete and find match on SERIE_ID, and
 * the query methods return open cursors.
 */
package com.dormeren.mycima2.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SerieDatabaseHelper extends SQLiteOpenHelper {


    public SerieDatabaseHelper( Context context) {
        super(context, "serie", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createFavoriteTable = "CREATE TABLE serie (ID INTEGER PRIMARY KEY AUTOINCREMENT, SERIE_NAME TEXT, SERIE_PICTURE TEXT, SERIE_ID TEXT)";
        db.execSQL(createFavoriteTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored favorite and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS serie");
        onCreate(db);

    }

    /**
     * Removes every row with the given SERIE_ID, since the column is not unique and duplicates can
     * exist.
     */
    public void deleteFavorite(String serie_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM serie WHERE SERIE_ID = ?", new Object[]{String.valueOf(serie_id)});

    }

    public boolean addFavorite(String ID, String name, String image) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SERIE_NAME", name);
        values.put("SERIE_PICTURE", image);
        values.put("SERIE_ID", ID);
        Log.d("DATABASEHELPER", "add  favorite " + name + "\n" + image + "\n" + ID+"\n");
        // insert returns -1 on failure, which becomes false; adding the same id twice creates a
        // second row.
        long newRowId = db.insert("serie", null, values);
        return newRowId != -1;

    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM serie", null);

    }

    public Cursor findFavorite(String serie_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM serie WHERE SERIE_ID = ?", new String[]{String.valueOf(serie_id)});

    }

}
