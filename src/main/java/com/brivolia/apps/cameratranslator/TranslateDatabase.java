/*
 * Stores translations in the SQLite table Translate, reusing AppEntry as the record type. Insert
 * maps six of its string fields onto the language, text and document columns. The read method
 * rebuilds an entry from every row, highest ID first. Delete removes the row whose ID equals the
 * entry's code, which reading sets from the row ID.
 */
package com.brivolia.apps.cameratranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TranslateDatabase extends DatabaseHelper {

    public TranslateDatabase(Context context) {
        super(context);
    }


  /*
     * Inserting a translation in the database
     * */
    public int insertTranslation(AppEntry entry) {

        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Each getter feeds a differently named column, e.g. getName goes to Language_In and
        // getImageUrl to Text_Out. SQLiteDatabase.insert returns -1 on failure, so callers can get
        // -1 back.
        ContentValues values = new ContentValues();

        // Language_In
        values.put("Language_In", entry.getName());
        // Language_Out
        values.put("Language_Out", entry.getDescription());

        // Text_In
        values.put("Text_In", entry.getUrl());

        // Text_Out
        values.put("Text_Out", entry.getImageUrl());

        // Doc_In
        values.put("Doc_In", entry.getLabel());
        // Doc_Out
        values.put("Doc_Out", entry.getValue());

// insert row
        long id = db.insert("Translate", null, values);

// return newly inserted row id
        return (int) id;
    }

    /**
     * get all translations, newest first
     */
    public ArrayList<AppEntry> getAllTranslations() {
        ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
        // Descending ID puts the highest row IDs first, which the method treats as newest.
        String selectQuery = "SELECT  * FROM Translate ORDER BY ID DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // The loop runs only after moveToFirst succeeds, so an empty table yields an empty
            // list.
            do {

                AppEntry entry = new AppEntry();
                // Columns are read by position, expecting ID first and then the six inserted
                // columns in insert's order. The ID is parsed from its string form.
                entry.setCode(Integer.parseInt(c.getString(0)));
                entry.setName(c.getString(1));
                entry.setDescription(c.getString(2));
                entry.setUrl(c.getString(3));
                entry.setImageUrl(c.getString(4));
                entry.setLabel(c.getString(5));
                entry.setValue(c.getString(6));

                // adding to list
                entries.add(entry);
            } while (c.moveToNext());
        }
        c.close();

        return entries;
    }

    public int deleteTranslation(AppEntry entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no row has that ID.
        return db.delete("Translate", "ID = ?",
                new String[]{String.valueOf(entry.getCode())});
    }

}
