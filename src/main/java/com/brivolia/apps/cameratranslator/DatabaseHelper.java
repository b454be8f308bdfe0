package com.brivolia.apps.cameratranslator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the translation history database. TranslateDatabase reads the "Translate" table by column
 * position, so ID stays first and the other columns keep this order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TranslateHistory";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Translate (ID INTEGER PRIMARY KEY AUTOINCREMENT, Language_In TEXT, Language_Out TEXT, "
                + "Text_In TEXT, Text_Out TEXT, Doc_In TEXT, Doc_Out TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
